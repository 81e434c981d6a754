/*
 * Thread that navigates to a pending page and then clears the reference to it. If no item is
 * current, or the current item is a different page, it navigates to the target page. If that page
 * is already current, it only changes page when the page index differs.
 */
package unnamed;

class RetryThread extends Thread {
	PageTreeNode pending;

	public RetryThread(PageTreeNode pending) {
		this.pending = pending; // SUPPRESS CHECKSTYLE

	}

	@Override
	public void run() {
		PageNavigator pagenav = PageNavigator.getInstance();
		CurrentUser flist = AppController.getInstance().getFormList();
		Navigator nav = Navigator.getInstance();
		if (flist.getCurrentItem() == null) {
			// getPageNumber is one-based and navigation takes a zero-based index, so page 3
			// becomes index 2.
			nav.navigateTarget(pending.getPage(), pending.getPageNumber() - 1);
			pending = null; // SUPPRESS CHECKSTYLE
			return;
		}
		if (flist.getCurrentItem().equals(pending.getPage())) {
			// Same page and same index: nothing to do beyond clearing pending.
			if (pending.getPageNumber() - 1 != pagenav.getCurrentPage()) {
				nav.navigateToPage(pending.getPageNumber() - 1);
				pending = null; // SUPPRESS CHECKSTYLE
				return;
			} else {
				pending = null; // SUPPRESS CHECKSTYLE
				return;
			}
		}
		nav.navigateTarget(pending.getPage(), pending.getPageNumber() - 1);
		pending = null; // SUPPRESS CHECKSTYLE
	}
}

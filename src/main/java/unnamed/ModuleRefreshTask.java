package unnamed;

/**
 * Brings the values of one module up to date on its forms (see
 * {@link AbstractTaxData#getFormView(String)}).
 */
class ModuleRefreshTask implements Runnable {

    final ValueModule module;

    ModuleRefreshTask(ValueModule module) {
        this.module = module;
    }

    public void run() {
        module.refreshAll();
    }
}

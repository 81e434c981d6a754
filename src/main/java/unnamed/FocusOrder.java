/*
 * Orders objects for focus traversal: anything that is not a FormComponent2 sorts before every
 * FormComponent2, and two components compare by their two-argument tab index from getTabIndex
 * first, then by the one-argument one.
 */
package unnamed;

import java.util.Comparator;

class FocusOrder implements Comparator {
   final FormLayerPane owner;

   FocusOrder(FormLayerPane layerPane) {
      super();
      this.owner = layerPane;
   }

   public int compare(Object first, Object second) {
      boolean firstIsComponent = first instanceof FormComponent2;
      boolean secondIsComponent = second instanceof FormComponent2;
      if(!firstIsComponent && secondIsComponent) {
         return -1;
      }

      if(firstIsComponent && !secondIsComponent) {
         return 1;
      }

      if(!firstIsComponent && !secondIsComponent) {
         return 0;
      } else {
         try {
            // Any exception while reading an index is swallowed and the pair counts as equal; e.g.
            // two-argument indices 2 and 2 with plain indices 5 and 3 return 1.
            int i = FormLayerPane.getTabIndex((FormComponent2)first);
            int j = FormLayerPane.getTabIndex((FormComponent2)second);
            int k = FormLayerPane.getTabIndex((FormComponent2)first, true);
            int l = FormLayerPane.getTabIndex((FormComponent2)second, true);
            if(k < l) {
               return -1;
            }

            if(k > l) {
               return 1;
            }

            if(i < j) {
               return -1;
            }

            if(i > j) {
               return 1;
            }
         } catch (Throwable ignored) {}

         return 0;
      }
   }
}

package unnamed;

import java.util.logging.Logger;

/**
 * Accesses the preload information for a given datadir.
 */
public class PreloadInfoLoader
{
   private final static Logger LOGGER = Logger.getLogger(PreloadInfoLoader.class.getName());

   private ControlIndex preloadInfo = null;

   /**
    * Creates a new instance of PreloadInfoLoader.
    *
    * @param dataDir to be used for preloading
    */
   public PreloadInfoLoader(String dataDir)
   {
      super();
      loadPreloadInfo(dataDir);
   }

   public void release()
   {
      if (preloadInfo != null)
      {
         preloadInfo.clear();
      }
   }



   /**
    * Reads preload information from the given data directory.
    *
    * @param dataDir where to find preload information
    */
   private void loadPreloadInfo(String dataDir)
   {
      // create full qualified filename
      StringBuilder filename = new StringBuilder();
      filename.append(dataDir).append("/").append("preload.info");

      // try to read preload.info
      ControlIndex index = new ControlIndex();
      if (index.loadFile(filename.toString()))
      {
         preloadInfo = index;
      }
      else
      {
         String msg = "failed to read preload info. " +
                      "make sure that file "+
                      "'" + filename + "'" +
                      " is available.";
         LOGGER.warning(msg);
      }
   }

   /**
    * Provides a defined object for a preload resource.
    *
    * @param id to be retrieved
    * @return null if no entry could be found
    */
   public ContainerRef getEntry(String id)
   {
      if (preloadInfo != null)
      {
         return preloadInfo.getEntry(id);
      }
      return null;
   }
}

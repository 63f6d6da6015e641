/*
 * Static helpers that send throwables and warnings to the app's analytics service and to the
 * logger from AdManagerService.getAdManager(). report sends to each of these only when it is
 * present and prints the stack trace when no logger exists; logError and logMessage write warnings
 * straight to that logger.
 */
package com.cyvotia.app146231.error;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.log.AbstractLogger;
import com.cyvotia.app146231.services.AdManagerService;

public final class ErrorReporter {
   
   
    public static final void report(final Throwable e) {
      if (ServiceManager.getInstance().getAnalyticsService() != null)
      {
         ServiceManager.getInstance().getAnalyticsService().logError(e);
      }
      
      AbstractLogger log = AdManagerService.getAdManager();
      
      if (log != null)
      {
          log.error(e.getMessage(), e);
      }
      else
      {
          // no logger available yet
          e.printStackTrace();
      }
   }
    
    public static final void logError(String remark, Throwable e) {
        AdManagerService.getAdManager().warn(remark, e);     
    }
    
    public static final void logMessage(String remark, Throwable e) {
        if (e != null) {
            // Joins remark and message with a colon, so remark "Sync" with message "timeout" logs
            // as "Sync:timeout".
            AdManagerService.getAdManager().warn(remark + ":" + e.getMessage());
        }
        else {
            AdManagerService.getAdManager().warn(remark);
        }
    }

}

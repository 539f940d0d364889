/*
 * Handles a dialog button press by reporting a user-canceled download failure to the confirmation
 * it was built with.
 */
package app.core;

import android.content.DialogInterface;

public final class DownloadCancelListener implements DialogInterface.OnClickListener {
   public final DownloadConfirmation confirmation;

   public DownloadCancelListener(DownloadConfirmation confirmation) {
      this.confirmation = confirmation;
   }

   /**
    * Any button routed here reports the failure; dialog and which are ignored.
    */
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.confirmation.reportFailure("User canceled the download.");
   }
}

/*
 * Holds a name, origin and parameter bundle and, when executed, passes them to the owning host's
 * measurement service to clear a conditional user property.
 */
package app.core;

import android.os.Bundle;

public final class ClearConditionalPropertyTask extends MeasurementHost.Task {
   public final String name;
   public final String origin;
   public final Bundle params;
   public final MeasurementHost owner;

   public ClearConditionalPropertyTask(MeasurementHost owner, String name, String origin, Bundle params) {
      owner.super();
      this.name = name;
      this.origin = origin;
      this.params = params;
      this.owner = owner;
   }

   /**
    * The service is looked up from the owner when the task runs, not when it is built.
    */
   @Override
   public final void execute() {
      ((MeasurementService)ServiceChecks.checkNotNull(MeasurementHost.getService(this.owner))).clearConditionalUserProperty(this.name, this.origin, this.params);
   }
}

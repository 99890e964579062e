package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * One scheduled execution of an action, stored as a row of the `PendingAction` table.
 */
public class PendingAction extends BaseModel implements Serializable {

   // Unique ID of this pending action.
   public long id;

   // Database ID of the action to be executed.
   public long actionId;

   // Element ID of the workflow element.
   public String elementId;

   // Context key belonging to this pending action.
   public String contextKey;

   // Root element ID of the sub-workflow used for execution of this pending action.
   public String subworkflowRootId;

   // Configuration ID of the action to be executed.
   public String configId;

   // At what date and time the action is supposed to be executed.
   public long scheduledExecution;
}

/*
 * When called with the filter dialog, passes the dialog's new filter to its event view only after
 * a validated Apply.
 */
package logview;

import util.modal.ModalDialog;
import util.modal.WaiterBase;

class MsgFilterWaiter
    extends WaiterBase
{
   /* constructor  ================================================================ */
   MsgFilterWaiter(ModalDialog dlg, MsgFilterDialog r)
   {   super(dlg, r);
   }
   public void
   doit(Object target)
   {   MsgFilterDialog panel = (MsgFilterDialog)target;
       // Posted is true only for Apply with valid input, so Cancel leaves the view's filter
       // unchanged.
       if (panel.posted) // user wants change so save current values
           panel.setMsgFilterInfo();
   }
}

package dev.gui.pane;

import dev.util.collections.ContainerAdapter;

/**
 * Listens to changes of the message container of an InplaceMessagePane.
*/
class MessageContainerListener extends ContainerAdapter
   {
      final InplaceMessagePane outer;
      static final long serialVersionUID = -6846425949303858143L;

      MessageContainerListener(InplaceMessagePane inplaceMessagePane)
      {
         outer = inplaceMessagePane;
      }

      @Override
      public void elementAdded(Object element, Object context)
      {
         if (outer.fCurrentMessageInfo == null)
         {
            outer.setCurrentMessage((MessageInfo) element);
         }
         outer.refreshVisibility();
      }

      @Override
      public void elementRemoved(Object element, Object context)
      {
         if (outer.fCurrentMessageInfo == element)
         {
            outer.setCurrentMessage(outer.fMessageInfos.isEmpty() ? null : (MessageInfo) outer.fMessageInfos.get(0));
         }
         outer.refreshVisibility();
      }
   }

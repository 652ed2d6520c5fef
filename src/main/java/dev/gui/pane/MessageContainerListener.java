/*
 * Keeps an InplaceMessagePane's current message in step with its message container. An added
 * element becomes current only when none is current. Removing the current element promotes the
 * container's first remaining entry, or null when it is empty. Every add or remove refreshes the
 * pane's visibility.
 */
package dev.gui.pane;

import dev.util.collections.ContainerAdapter;

/**
 * Listens to changes of the message container of an InplaceMessagePane.
*/
class MessageContainerListener extends ContainerAdapter
   {
      final InplaceMessagePane pane;
      static final long serialVersionUID = -6846425949303858143L;

      MessageContainerListener(InplaceMessagePane inplaceMessagePane)
      {
         pane = inplaceMessagePane;
      }

      @Override
      public void elementAdded(Object element, Object context)
      {
         if (pane.fCurrentMessageInfo == null)
         {
            pane.setCurrentMessage((MessageInfo) element);
         }
         pane.refreshVisibility();
      }

      @Override
      public void elementRemoved(Object element, Object context)
      {
         // Identity comparison: removing an equal but distinct element leaves the current message
         // alone.
         if (pane.fCurrentMessageInfo == element)
         {
            pane.setCurrentMessage(pane.fMessageInfos.isEmpty() ? null : (MessageInfo) pane.fMessageInfos.get(0));
         }
         pane.refreshVisibility();
      }
   }

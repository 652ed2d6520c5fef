package dev.gui.pane;

import dev.util.collections.BoundList;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A bar that shows the first of its messages in place with a close button;
 * closing a message shows the next one, and the bar hides when none is left.
 */
public class InplaceMessagePane extends JPanel
   {
      /**
       * The list is a BoundList so that each add or remove reaches the container listener, which
       * keeps the label and the visibility in step.
       */
      protected List        fMessageInfos = new BoundList(new ArrayList());
      protected MessageInfo fCurrentMessageInfo;
      protected JLabel      fMessageLabel = new JLabel();
      protected JButton     fCloseButton  = new BorderlessButton(this);

      public InplaceMessagePane()
      {
         super(new BorderLayout(5, 0));
         fCloseButton.setText("\u00d7");
         // The button only removes the current message from the list. The listener then shows the
         // next message or hides the bar.
         fCloseButton.addActionListener(e -> fMessageInfos.remove(fCurrentMessageInfo));
         this.add(fMessageLabel, BorderLayout.CENTER);
         this.add(fCloseButton, BorderLayout.EAST);
         ((BoundList) fMessageInfos).addContainerListener(new MessageContainerListener(this));
         // The bar starts hidden because the list starts empty.
         this.refreshVisibility();
      }

      /**
       * @return the messages; add to or remove from this list to show or drop a message
       */
      public List getMessageInfos()
      {
         return fMessageInfos;
      }

      public void setCurrentMessage(MessageInfo messageInfo)
      {
         fCurrentMessageInfo = messageInfo;
         fMessageLabel.setText(messageInfo == null ? null : messageInfo.getMessage());
      }

      public void refreshVisibility()
      {
         this.setVisible(!fMessageInfos.isEmpty());
      }
   }

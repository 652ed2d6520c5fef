package dev.gui.pane;

/**
 * A message shown by an InplaceMessagePane.
 */
public class MessageInfo
   {
      /**
       * This may be null; the pane's label then shows no text.
       */
      protected String fMessage;

      public MessageInfo(String message)
      {
         fMessage = message;
      }

      public String getMessage()
      {
         return fMessage;
      }
   }

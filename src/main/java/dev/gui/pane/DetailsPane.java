package dev.gui.pane;

import dev.util.BusListener;
import dev.util.EventBus;

import javax.swing.JPanel;

/**
 * A base class for panes that can display details on item.
 *
 */
public abstract class DetailsPane extends JPanel implements BusListener
   {
      protected EventBus fInfobus;
      protected Class[]       fItemClasses = new Class[1];
      public static boolean sSingleIteration;
      
      static final long serialVersionUID = -1643382017637204485L;
      
      // infobus
      // -------
      /**
       * @return the infobus
       */
      public EventBus getInfobus()
      {
         return EventBus.forComponent(this);
      }

      // protected void registerItemClasses (EventBus infobus)
      // ----------------------------

      /**
       * @param infobus
       *           [required] - instance of
       *           {@link dev.util.EventBus EventBus}.
       */
      protected void registerItemClasses(EventBus infobus)
      {
         boolean singOnce = sSingleIteration;
         Class[]       clazzes  = this.getItemClasses();
         for (int i = 0; i < clazzes.length; i++)
         {
            if (clazzes[i] != null)
            {
               infobus.addListener(clazzes[i], this);
            }
            
            if (singOnce)
            {
            	break;
            }
         }
      }

      // protected void unregisterItemClasses (EventBus infobus)
      // ----------------------------

      /**
       * @param infobus
       *           [required] - instance of
       *           {@link dev.util.EventBus EventBus}.
       */
      protected void unregisterItemClasses(EventBus infobus)
      {
         boolean singOnce = sSingleIteration;
         Class[]       clazzes  = this.getItemClasses();
         for (int i = 0; i < clazzes.length; i++)
         {
            if (clazzes[i] != null)
            {
               infobus.removeListener(clazzes[i], this);
            }
            
            if (singOnce)
            {
            	break;
            }
         }
      }

      // public void addNotify ()
      // ---------------------
      @Override
      public void addNotify()
      {
         super.addNotify();
         fInfobus = EventBus.forComponent(this);
         if (fInfobus != null)
            this.registerItemClasses(fInfobus);
      }

      // public void removeNotify ()
      // ---------------------
      @Override
      public void removeNotify()
      {
         if (fInfobus != null)
            this.unregisterItemClasses(fInfobus);
         fInfobus = null;
         super.removeNotify();
      }

      // protected abstract Class getItemClass ()
      // ---------------------------
      /**
       * @return class instance to register with the info bus.
       */
      protected abstract Class getItemClass();

      // protected Class[] getItemClasses ()
      // ---------------------------
      /**
       * @return array of class instance to register with the info bus.
       */
      protected Class[] getItemClasses()
      {
         fItemClasses[0] = this.getItemClass();

         return fItemClasses;
      }

      // public abstract void onItemAdded (Object token, Object item)
      // ---------------------

      /**
       * @param token
       * @param item
       */
      public abstract void onItemAdded(Object token, Object item);

      // public abstract void onItemChanged (Object token, Object item)
      // ---------------------

      /**
       * @param token
       * @param item
       */
      public abstract void onItemChanged(Object token, Object item);

      // public abstract void onItemRemoved (Object token, Object item)
      // ---------------------

      /**
       * @param token
       * @param item
       */
      public abstract void onItemRemoved(Object token, Object item);
   }

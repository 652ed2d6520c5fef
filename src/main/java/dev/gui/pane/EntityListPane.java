package dev.gui.pane;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Base class of panes that list entities: the list is filled again by
 * refresh, and an entity can be selected by its identity once the list has
 * been refreshed.
 */
public abstract class EntityListPane extends TaskPane
   {
      public static int iterationFlag;
      protected JList   entityList = new JList(new DefaultListModel());
      protected Object  pendingIdentity;

      public EntityListPane()
      {
         super();
         this.add(new JScrollPane(entityList), BorderLayout.CENTER);
         entityList.addListSelectionListener(e -> updateButtons());
         updateButtons();
      }

      /**
       * @return the entities to list
       */
      protected abstract List getEntities();

      public void refresh()
      {
         // The selection is read before the model is cleared, because clearing drops it. It is
         // restored by equals afterwards, so nothing stays selected if the entity is no longer
         // listed.
         Object selected = entityList.getSelectedValue();
         DefaultListModel model = (DefaultListModel) entityList.getModel();
         model.clear();
         for (Iterator it = getEntities().iterator(); it.hasNext();)
         {
            model.addElement(it.next());
         }
         selectEntity(selected);
         updateButtons();
      }

      public void refreshLater()
      {
         // The refresh is queued with invokeLater, so it runs on the event thread after anything
         // queued earlier.
         SwingUtilities.invokeLater(new PaneRefreshTask(this));
      }

      /**
       * Selects, after the pending refreshes, the entity whose identity equals
       * the given one.
       */
      public void selectByIdentity(Object identity)
      {
         // invokeLater keeps order, so this selection runs after the refreshes that refreshLater
         // has already queued.
         pendingIdentity = identity;
         SwingUtilities.invokeLater(new SelectByIdentityTask(this));
      }

      public void selectEntity(Object entity)
      {
         entityList.setSelectedValue(entity, true);
      }

      protected void updateButtons()
      {
         // Delete is enabled only while a value is selected. This runs from the constructor, on
         // each selection change, and after each refresh.
         fDeleteButton.setEnabled(entityList.getSelectedValue() != null);
      }
   }

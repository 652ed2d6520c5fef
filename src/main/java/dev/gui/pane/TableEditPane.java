package dev.gui.pane;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

/**
 * Base class of panes that edit the rows of a table: the table beside a column
 * of Add, Clone, Delete, Move up and Move down buttons; a finished cell edit
 * calls onUpdate.
 */
public abstract class TableEditPane extends JPanel
   {
      // fields
      // ---------------

      protected JTable    fTable;
      protected boolean   fDirty;
      protected JButton[] fButtons = new JButton[5];

      // ctors
      // --------------------------------------------

      public TableEditPane()
      {
         super(new BorderLayout(5, 5));
         fTable = new JTable()
            {
               @Override
               public void editingStopped(ChangeEvent e)
               {
                  // super stores the edited value before onUpdate runs, so onUpdate sees the new
                  // value.
                  super.editingStopped(e);
                  onUpdate();
               }
            };
         JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 0, 5));
         // Labels and handlers line up by index with fButtons: 0 Add, 1 Clone, 2 Delete, 3 Move
         // Up, 4 Move Down.
         String[] labels = { "Add", "Clone", "Delete", "Move Up", "Move Down" };
         ActionListener[] handlers = { e -> onAdd(), e -> onClone(), e -> onDelete(), e -> onMoveUp(), e -> onMoveDown() };
         for (int i = 0; i < fButtons.length; i++)
         {
            fButtons[i] = new JButton(labels[i]);
            fButtons[i].addActionListener(handlers[i]);
            buttonPanel.add(fButtons[i]);
         }
         JPanel east = new JPanel(new BorderLayout());
         east.add(buttonPanel, BorderLayout.NORTH);
         this.add(new JScrollPane(fTable), BorderLayout.CENTER);
         this.add(east, BorderLayout.EAST);
         fTable.getSelectionModel().addListSelectionListener(e -> updateButtons());
         // This sets the starting state: with no row selected, every button but Add starts
         // disabled.
         updateButtons();
      }

      // properties
      // ---------------

      public JTable getTable()
      {
         return fTable;
      }

      public boolean isDirty()
      {
         return fDirty;
      }

      public void setDirty(boolean dirty)
      {
         fDirty = dirty;
      }

      // public void selectRow (int index)
      // --------------------------------------------

      public void selectRow(int index)
      {
         // index must be a valid row, or setRowSelectionInterval throws. The row's first cell is
         // then scrolled into view.
         fTable.setRowSelectionInterval(index, index);
         fTable.scrollRectToVisible(fTable.getCellRect(index, 0, true));
      }

      // protected void updateButtons ()
      // ^ the buttons that act on a row are enabled while one is selected
      // --------------------------------------------

      protected void updateButtons()
      {
         // The loop starts at 1 because Add, at index 0, needs no selected row and is never
         // disabled here.
         for (int i = 1; i < fButtons.length; i++)
         {
            fButtons[i].setEnabled(fTable.getSelectedRow() != -1);
         }
      }

      public abstract void onAdd();

      protected abstract void onClone();

      protected abstract void onUpdate();

      protected abstract void onDelete();

      protected abstract void onMoveUp();

      protected abstract void onMoveDown();
   }

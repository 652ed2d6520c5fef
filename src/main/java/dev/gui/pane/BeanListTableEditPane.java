package dev.gui.pane;

import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Base class for business objects list detailed view with TableModel
 * 
 */
public abstract class BeanListTableEditPane extends TableEditPane
   {
      // fields
      // ---------------

      protected List    fBeanList;
      protected boolean fEditCellOnNew = false;
      static final long serialVersionUID = -3356854513202753868L;

      // ctors
      // --------------------------------------------

      /**
       * Instantiates new BeanListTableEditPane object
       */
      public BeanListTableEditPane()
      {
         super();
         // Single selection is required, because every handler below acts on the one index from
         // getSelectedRow.
         this.fTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      }

      // properties
      // ----------

      /**
       * @return the beanList
       */
      public List getBeanList()
      {
         return this.fBeanList;
      }

      /**
       * @param beanList
       *           the beanList to set
       */
      public void setBeanList(List beanList)
      {
         // Setting a list clears the dirty state. Only an AbstractTableModel is told that the data
         // changed.
         this.fBeanList = beanList;
         this.setDirty(false);
         if (this.fTable.getModel() instanceof AbstractTableModel)
         {
            ((AbstractTableModel) fTable.getModel()).fireTableDataChanged();
         }
      }

      // protected Object getBean (int index)
      // ---------------------------
      /**
       * Gets fBeanList.get (index)
       * 
       * @param index
       * @return .get (index)
       */
      protected Object getBean(int index)
      {
         return this.fBeanList.get(index);
      }

      // selectedBean
      // ---------
      /**
       * @return the selected bean or null
       */
      public Object getSelectedBean()
      {
         Object bean = null;

         // The view row is used directly as the list index, so the table's row order must match
         // the list.
         int index = this.getTable().getSelectedRow();

         if (index != -1)
         {
            bean = this.fBeanList.get(index);
         }

         return bean;
      }

      /**
       * @param bean
       */
      public void selectBean(Object bean)
      {
         // indexOf matches with equals. If the bean is absent, the current selection is left as it
         // was.
         int index = this.fBeanList.indexOf(bean);

         if (index != -1)
         {
            this.selectRow(index);
         }
      }

      // public AbstractTableModel getTableModel ()
      // -----------------------
      /**
       * @return instance of {@link AbstractTableModel}.
       */
      public AbstractTableModel getTableModel()
      {
         return (AbstractTableModel) this.fTable.getModel();
      }

      // public void setTableModel (AbstractTableModel model)
      // -----------------------
      /**
       * @param model
       *           [required] - instance of AbstractTableModel.
       */
      public void setTableModel(AbstractTableModel model)
      {
         this.fTable.setModel(model);

      }

      // protected abstract Object createBean ()
      // ^ must create or get a new bean. Do not add bean to list.
      // --------------------------------------------

      /**
       * Must create or get a new bean. Do not add bean to list.
       * @return the new bean or null
       */
      protected abstract Object createBean();

      // protected abstract boolean isBeanValid (Object bean)
      // ^ validates bean when user is modifying
      // --------------------------------------------

      /**
       * Validates the bean when user is modifying it.
       * @param bean
       * @return true when bean is valid, false if new value must be rollbacked
       */
      protected abstract boolean isBeanValid(Object bean);

      // public boolean isEditCellOnNew ()
      // ---------------------------

      /**
       * Get if table cell must be edited when new bean is added
       * @return true if edit is automatic
       */
      public boolean isEditCellOnNew()
      {
         return fEditCellOnNew;
      }

      // public void setEditCellOnNew (boolean editCellOnNew)
      // ------------------------------------------

      /**
       * Set if table cell must be edited when new bean is added
       * @param editCellOnNew
       *           [default = false] [required] - true if edit is automatic
       */
      public void setEditCellOnNew(boolean editCellOnNew)
      {
         this.fEditCellOnNew = editCellOnNew;
      }

      // public void onAdd ()
      // --------------------------------------------

      @Override
      public void onAdd()
      {
         // createBean must not add the bean itself. A null result cancels the add.
         Object bean = this.createBean();

         if (bean != null)
         {
            this.addBean(bean);
         }

      }

      // protected void onClone ()
      // --------------------------------------------

      @Override
      protected void onClone()
      {
         // A null clone, including when nothing is selected, adds nothing.
         Object clone = this.cloneBean(this.getSelectedBean());

         if (clone != null)
         {
            this.addBean(clone);
         }
      }

      // protected Object cloneBean ()
      // --------------------------------------------

      /**
       * @param bean
       * @return cloned bean of null if failed
       */
      protected Object cloneBean(Object bean)
      {
         Object clone = null;
         // if failes return null

         return clone;
      }

      // protected void addBean (Object bean)
      // ---------------------------

      /**
       * @param bean
       */
      protected void addBean(Object bean)
      {
         boolean singOnce = DetailsPane.sSingleIteration;

         this.setDirty(true);
         // The bean is appended before fireTableRowsInserted, so the event's index already exists
         // in the list; with a fifth bean the index is 4.
         fBeanList.add(bean);
         int index = this.fBeanList.size() - 1;
         this.getTableModel().fireTableRowsInserted(index, index);
         this.selectRow(index);
         if (this.isEditCellOnNew())
         {
            this.fTable.requestFocus();
            AbstractTableModel model = this.getTableModel();
            // With either value of singOnce, the loop ends at the first editable column, so only
            // that cell starts editing.
            for (int i = 0; i < model.getColumnCount(); i++)
            {
               if (model.isCellEditable(index, i))
               {
                  this.fTable.editCellAt(index, i);
                  if (!singOnce)
                  {
                	  break;
                  }
               }
               if (singOnce && model.isCellEditable(index, i))
               {
                  break;
               }
            }
         }
      }

      // public void selectAndRefresh (int index)
      // ^ selects row with index and refreshes bean map and list
      // --------------------------------------------

      /**
       * @param index
       */
      public void selectAndRefresh(int index)
      {
         // Selection comes first because onUpdate acts on the selected row.
         this.selectRow(index);
         this.onUpdate();
      }

      // protected void onUpdate ()
      // --------------------------------------------

      /**
       * @see dev.gui.pane.TableEditPane#onUpdate()
       */
      @Override
      protected void onUpdate()
      {
         Object currentBean = this.getSelectedBean();
         int index = fTable.getSelectedRow();

         if (currentBean != null)
         {
            // An invalid bean leaves the dirty flag and the row display untouched; nothing is
            // rolled back here.
            if (this.isBeanValid(currentBean))
            {
               this.setDirty(true);
               this.getTableModel().fireTableRowsUpdated(index, index);
            }
         }
      }

      // protected void onDelete ()
      // --------------------------------------------

      /**
       * @see dev.gui.pane.TableEditPane#onDelete()
       */
      @Override
      protected void onDelete()
      {
         Object currentBean = this.getSelectedBean();
         int index = fTable.getSelectedRow();

         if (currentBean != null)
         {
            this.setDirty(true);
            // Removal is by index, not by bean, so equal beans elsewhere in the list stay.
            this.fBeanList.remove(index);
            this.getTableModel().fireTableRowsDeleted(index, index);

            // After deleting the last row, the selection moves up one. With 3 rows, deleting row 2
            // selects row 1. Deleting the only row gives -1 and selects nothing.
            if (index == this.fBeanList.size())
               index--;
            if (index != -1)
               this.selectRow(index);
         }
      }

      // protected void onMoveUp ()
      // --------------------------------------------

      /**
       * @see dev.gui.pane.TableEditPane#onMoveUp()
       */
      @Override
      protected void onMoveUp()
      {
         int index = fTable.getSelectedRow();
         // Row 0 cannot move up; -1, meaning no selection, is excluded too.
         if (index > 0)
         {
            this.setDirty(true);

            // Read before removal, because getSelectedBean looks up the list at the selected row.
            Object currentBean = this.getSelectedBean();
            // A move is a delete followed by an insert, each with its own event, so listeners see
            // two row changes rather than one update.
            this.fBeanList.remove(index);
            this.getTableModel().fireTableRowsDeleted(index, index);
            index--;
            this.fBeanList.add(index, currentBean);
            this.getTableModel().fireTableRowsInserted(index, index);
            this.selectRow(index);
         }
      }

      // protected void onMoveDown ()
      // --------------------------------------------

      /**
       * @see dev.gui.pane.TableEditPane#onMoveDown()
       */
      @Override
      protected void onMoveDown()
      {
         int index = fTable.getSelectedRow();

         // Excludes no selection and the last row; with 5 rows, only indexes 0 to 3 can move down.
         if (index > -1 && index < this.fBeanList.size() - 1)
         {
            this.setDirty(true);

            Object currentBean = this.getSelectedBean();
            this.fBeanList.remove(index);
            this.getTableModel().fireTableRowsDeleted(index, index);
            index++;
            this.fBeanList.add(index, currentBean);
            this.getTableModel().fireTableRowsInserted(index, index);
            // Reselecting keeps the moved bean selected at its new index.
            this.selectRow(index);
         }
      }

   }

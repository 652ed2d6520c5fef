/*
 * Checks an entity list pane backed by a plain list. After a deferred refresh it should pick up a
 * newly added entity, select it by identity and delete it through its delete button. The icon
 * renderer should give a server entity the server icon.
 */
package dev.gui.pane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import dev.entities.Identifiable;
import dev.entities.ServerEntity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EntityListPaneTest {

	/**
	 * The identity is the id string, which is what selectByIdentity is given below.
	 */
	static class Server implements Identifiable, ServerEntity {
		final String id;

		Server(String id) {
			this.id = id;
		}

		public Object getIdentity() {
			return id;
		}
	}

	@Test
	public void newEntityIsSelectedByIdentityAfterRefreshAndDeletedThroughTheButton() throws Exception {
		final List<Object> servers = new ArrayList<Object>();
		servers.add(new Server("a"));
		final Server c = new Server("c");
		final EntityListPane pane = new EntityListPane() {
			protected List getEntities() {
				return servers;
			}

			// The refresh after removal is what lets the list model shrink to one entry.
			protected void onDelete() {
				servers.remove(entityList.getSelectedValue());
				refresh();
			}
		};
		final Icon serverIcon = new ImageIcon();
		final IconListCellRenderer renderer = new IconListCellRenderer();
		renderer.setIconProvider(new IconProvider() {
			public Icon getServerIcon() {
				return serverIcon;
			}

			public Icon getClientIcon() {
				return null;
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			pane.refresh();
			servers.add(c);
			// The selection is requested before the deferred refresh has brought "c" into the
			// list. The next event-thread pass expects it to have been applied.
			pane.refreshLater();
			pane.selectByIdentity("c");
			// The test expects delete to stay disabled while the pending selection has not yet
			// taken effect.
			assertFalse(pane.fDeleteButton.isEnabled());
		});
		// This is a separate pass through the event thread, so work queued during the first pass
		// is expected to have run.
		SwingUtilities.invokeAndWait(() -> {
			assertSame(c, pane.entityList.getSelectedValue());
			JLabel cell = (JLabel) renderer.getListCellRendererComponent(pane.entityList, c, 1, true, false);
			assertSame(serverIcon, cell.getIcon());
			pane.fDeleteButton.doClick();
		});
		// After delete, only the entity "a" should remain in the list model.
		SwingUtilities.invokeAndWait(() -> assertEquals(1, pane.entityList.getModel().getSize()));
	}
}

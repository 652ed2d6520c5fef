/*
 * Checks that the country combo lists all its countries, selects the country of the default locale
 * at first, and selects by name or by code. Also checks that the state combo renders its closed
 * display as the name followed by the code.
 */
package dev.gui.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

public class CountryComboboxTest {

	@Test
	public void listsTheCountriesAndSelectsByNameAndByCode() {
		final Locale old = Locale.getDefault();
		// France as the default locale makes the initial selection predictable; the old default is
		// restored in finally.
		Locale.setDefault(Locale.FRANCE);
		try {
			final CountryCombobox box = new CountryCombobox();
			assertEquals(237, box.getItemCount());
			assertEquals("France", box.getSelectedCountry());
			box.selectCountry("New Zealand");
			assertEquals("New Zealand", box.getSelectedCountry());
			box.selectCountry("DE");
			assertEquals("Germany", box.getSelectedCountry());
			// An unknown code leaves no country selected.
			box.selectCountry("XX");
			assertNull(box.getSelectedCountry());
		} finally {
			Locale.setDefault(old);
		}
	}

	@Test
	public void rendersTheClosedStateComboboxWithItsCode() {
		final StateCombobox box = new StateCombobox();
		box.setShowCodes(true);
		box.setSelectedItem("Texas");
		// Index -1 asks the renderer for the combo's closed display rather than for a list row.
		final JLabel shown = (JLabel) box.getRenderer().getListCellRendererComponent(new JList<Object>(), "Texas", -1, false, false);
		assertEquals("Texas - TX", shown.getText());
	}

}

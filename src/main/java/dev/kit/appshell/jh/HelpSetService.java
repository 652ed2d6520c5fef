package dev.kit.appshell.jh;

import dev.kit.appshell.mconsole.gui.PowerConsoleMain;

import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;

/**
 * The application's help: the help sets found on the class path at the given locations, merged into one.
 */
public class HelpSetService {

    protected HelpSet fHelpSet;

    /**
     * A location that is not found fails the whole service; an empty array leaves the help set
     * null.
     */
    public HelpSetService(String[] helpSetLocations) throws HelpSetException {
        ClassLoader loader = HelpSetService.class.getClassLoader();
        for (String location : helpSetLocations) {
            URL url = HelpSet.findHelpSet(loader, location);
            if (url == null) {
                throw new HelpSetException("Help set not found: " + location);
            }
            HelpSet helpSet = new HelpSet(loader, url);
            // The first help set becomes the master, and each later one is merged into it in array
            // order.
            if (fHelpSet == null) {
                fHelpSet = helpSet;
            } else {
                fHelpSet.add(helpSet);
            }
        }
    }

    /**
     * @return the merged help set, or null when no location was given
     */
    public HelpSet getHelpSet() {
        return fHelpSet;
    }

    /**
     * @return the help set of the running application, or null when it has none
     */
    static HelpSet getApplicationHelpSet() {
        // The service is registered under the HelpSet class as its key.
        HelpSetService service = (HelpSetService) PowerConsoleMain.getApplication().getServiceRegistry().getService(HelpSet.class);
        return service == null ? null : service.getHelpSet();
    }
}

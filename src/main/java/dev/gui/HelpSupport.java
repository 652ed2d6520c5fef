package dev.gui;

import java.awt.Component;

/**
 * Entry point for showing help; the application sets the provider that shows it.
 */
public class HelpSupport {

    /**
     * Shows help for a topic.
     */
    public interface Provider {

        /**
         * @param owner  component the help is asked from
         * @param helpId topic to show, or null for the contents
         */
        void showHelp(Component owner, String helpId);
    }

    /**
     * One provider for the whole application. Setting it to null turns help off.
     */
    private static Provider provider;

    public static void setProvider(Provider helpProvider) {
        provider = helpProvider;
    }

    /**
     * Shows the topic (the contents for null); does nothing while no provider is set.
     */
    public static void showHelp(Component owner, String helpId) {
        // Without a provider, help requests are silently dropped.
        if (provider != null) {
            provider.showHelp(owner, helpId);
        }
    }
}

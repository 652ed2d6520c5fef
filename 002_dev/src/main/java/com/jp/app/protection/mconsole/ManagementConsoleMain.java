package com.jp.app.protection.mconsole;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.themes.CustomFontTheme;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.dialog.MessageDialog;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;
import com.jp.protection.pub.pro.lserver.rmi.RMISSLClientSocketFactory;

import dev.gui.HelpSupport;
import dev.gui.Java6ExternalBrowser;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.jh.AppHelpProvider;
import dev.kit.appshell.jh.ContextHelpManager;
import dev.kit.appshell.jh.HelpExtension;
import dev.kit.appshell.jh.HelpSetService;
import dev.kit.appshell.mconsole.ServerConnection;
import dev.kit.appshell.mconsole.gui.PowerConsoleMain;
import dev.util.PreferencesUtils;
import dev.util.StringUtils;

import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class ManagementConsoleMain extends PowerConsoleMain {
    
	public static final String consoleNodeName = unscrambleString(scrambleChars(""));
	
	public static final String productName = unscrambleString(scrambleChars(""));
	
	protected static String sessionId = unscrambleString(scrambleChars("")) + new Date().getTime();
	public static String getSessionId(){
	    return sessionId;
	}
	
	public static final boolean verbose = false;
	
	public static final String helpOptionName = unscrambleString(scrambleChars(""));
	
	public static final String configOptionName = unscrambleString(scrambleChars(""));

	public static final String commandOptionName = unscrambleString(scrambleChars(""));

	private static final String encryptionKey = unscrambleString(scrambleChars(""));

	private static final String encryptionSecret = unscrambleString(scrambleChars(""));
	
	
	private static final String[] resourceStrings =  {
	    unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars(""))
	};

	private static final com.jp.app.protection.mconsole.ManagementConsoleMain instance = 
	    new com.jp.app.protection.mconsole.ManagementConsoleMain(consoleNodeName); //for command line access

	protected static boolean helpRegistered = false;
	
	protected static boolean pendingFlag = false;

	// first decoding pass: a one-character string has its only char flipped
	private static char[] scrambleChars(String s) {
        char[] steps = s.toCharArray();
        if(steps.length < 2){
            if(steps.length==0){
                return steps;
            }
            steps[0] = (char)((int)steps[0] ^ ('i'));
        }
        return steps;
    }


    // second decoding pass: every char is flipped with a five-value rolling key
    private static String unscrambleString(char[] steps) {
        for(int index=0; index<steps.length; index++){
            switch(index % 5){
                case 0: steps[index] = (char)((int)steps[index] ^ ('['));
                        break;
                case 1: steps[index] = (char)((int)steps[index] ^ ('1'));
                        break;
                case 2: steps[index] = (char)((int)steps[index] ^ ('+'));
                        break;
                case 3: steps[index] = (char)((int)steps[index] ^ ('@'));
                        break;
                default: steps[index] = (char)((int)steps[index] ^ ('i'));
                        break;
            }
        }
        return new String(steps).intern();
    }	


	protected MessageDialog aboutFrame;
	

    protected static Options options;

	
	public ManagementConsoleMain(String lookAndFeelName) {
		super(lookAndFeelName);
	}
	
	@Override
	public void reloadServerConnections(){
		consoleModel.getServerConnections().clear();
		consoleModel.getServerConnections().addAll(ServerConnection.fromPreferences(getPreferences()));
		for(ServerConnection serverConnection : consoleModel.getServerConnections()){
			serverConnection.setClientSocketFactory(new RMISSLClientSocketFactory());
		}
	}
	
	@Override
	public void saveServerConnections(){
		ServerConnection.toPreferences(getPreferences(), consoleModel.getServerConnections());
	}
	
	public void launch(){
		SwingUtilities.invokeLater(
			new LaunchTask(this)
		);
	}
	
    protected void initializeConsole(boolean initializeHelp) throws HeadlessException {
    	super.initializeApplication();
        if(initializeHelp){			
			initializeHelp();
        }
    }
    
    
    private void initializeHelp(){
		try {
			HelpSupport.setProvider(new AppHelpProvider());
			List<String> helpLocations = new ArrayList<String>();
			helpLocations.add(resourceStrings[24]);
			serviceRegistry.addService(HelpSet.class,
		    		new HelpSetService(helpLocations.toArray(new String[helpLocations.size()]))
		   	);
			addExtension(new HelpExtension());
			CSH.addManager(new ContextHelpManager());
    	} catch (Throwable e){
			e.printStackTrace();
		}    	
    }

	
    public static void main(String[] args) {
        if(parseArguments(args)) {
            Java6ExternalBrowser.init();
        	instance.initializeConsole(true);
        	instance.launch();
	    } 
    }

	@Override
	public void installLookAndFeels() { 
		AlloyLookAndFeel.setProperty(resourceStrings[13], resourceStrings[2]);
		UIManager.installLookAndFeel(resourceStrings[6], resourceStrings[7]);
		UIManager.put(resourceStrings[1], Boolean.FALSE); 

		PlasticLookAndFeel.setTabStyle(resourceStrings[5]);
		
        UIManager.installLookAndFeel(resourceStrings[3], resourceStrings[4]);
        UIManager.installLookAndFeel(resourceStrings[9], resourceStrings[12]);
        UIManager.installLookAndFeel(resourceStrings[8], resourceStrings[11]);
        UIManager.installLookAndFeel(resourceStrings[0], resourceStrings[10]);
	}
	
	@Override
	public void setLookAndFeel(String lookAndFeelName){
		if(lookAndFeelName.equals(resourceStrings[7])){
			super.applyLookAndFeel(
				new AlloyLookAndFeel(
					new DefaultAlloyTheme(
						new CustomFontTheme(
							new String[]{
								resourceStrings[22], 
								resourceStrings[20], 
								resourceStrings[21]
							}, 
							11, 
							9
						)
					)
				)
			);
			return;
		}
		super.setLookAndFeel(lookAndFeelName);
	}

	@Override
	public String getLookAndFeelName(){
		String laf = getPreferences().get(resourceStrings[19], resourceStrings[7]);
		if(resourceStrings[18].equals(laf)){
			laf = resourceStrings[10];
		}
		return laf;
	}
	
	public void showAboutDialog(){
		if(aboutFrame==null){
        	aboutFrame =  
        		new MessageDialog(
        			AppFrame.getMainFrame()
			);
        	VersionInfo versionInfo = new VersionInfo();
			aboutFrame.setSubtitle(
				resourceStrings[28]+versionInfo.getVersion()+
				resourceStrings[29]+
				resourceStrings[25]+versionInfo.getBuildVersion()+
				resourceStrings[26]
			);
			aboutFrame.setNote(
				resourceStrings[27]
			);
			aboutFrame.addAction(AboutActions.closeAction);
        }
		aboutFrame.pack();
		aboutFrame.centerOnScreen();
		aboutFrame.setVisible(true);
	}
	
	@Override
	public void macAbout(){
		showAboutDialog();
	}	
	
    
	@Override
	public Preferences getPreferences() {
		boolean newPreferencesNode = (preferencesNode==null);
		Preferences pn = super.getPreferences();
		
		if(newPreferencesNode){
			try {
				if(!pn.nodeExists(consoleNodeName)){
					final String oldNodeName = resourceStrings[23]; 
					try {
						if(Preferences.userRoot().nodeExists(oldNodeName)){
							PreferencesUtils.copy(
									Preferences.userRoot().node(oldNodeName), 
									pn, 
									true
									
							);
						}
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			
		}
		return pn;
	}	
	
	
	

    /**
     * Process command arguments, and do command line operations.
     *
     * @param args the command arguments
     * @return If GUI should be opened, return {@code true}
     */
    protected static boolean parseArguments(String[] args) {
        boolean result = true;
        Options buildOptions = buildOptions();
		/* only parse if there are actually parameters; on parse errors
		 * the GUI is still opened
		 */
        if(args.length != 0) {
            CommandLineParser parser = new BasicParser();
            CommandLine line;
            try {
                // parse the command line arguments
                line = parser.parse(buildOptions, args);
                result = processCommandLine(line, buildOptions);
            }
            catch (ParseException exp) {
                // oops, something went wrong
                System.out.println(exp.getMessage());
            }
        }
        return result;
    }
    
    /**
     * Process a command line.
     *
     * @param line the command line to process
     * @param opts the opts object to be used
     * @return {@code false} if no further action should be taken; {@code true} otherwise
     */
    protected static boolean processCommandLine(CommandLine line, Options opts) {
        boolean result = true;

        if(line.hasOption(helpOptionName)) {
            printUsage(opts);
            result = false;
            return result;
        }
        String config = null;
        if(line.hasOption(configOptionName)) {
            config = line.getOptionValue(configOptionName);
        }
        if(line.hasOption(commandOptionName)) {
            String commandFile = line.getOptionValue(commandOptionName);
            if((commandFile != null) && (commandFile.length()>0)) {
                result = false;
                ManagementConsoleCommandLineMain.main(instance, config, commandFile);
            }
        }
        return result;
    }
    
    /**
     * Print out usage information.
     */
    protected static void printUsage(Options opts) {
    	System.out.println(resourceStrings[14]);
    	System.out.println(resourceStrings[16]+new VersionInfo().getFullVersion());
		System.out.println(resourceStrings[15]);
		System.out.println(resourceStrings[14]);
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp(resourceStrings[17], opts);
    }

    /**
     * Build the options.
     */
    protected static Options buildOptions(){
        if(options == null) {
            options = new Options();
            options.addOption(
                new Option(
                    helpOptionName, 
                    resourceStrings[31]
                )
            );
            OptionBuilder.withArgName(configOptionName);
            OptionBuilder.hasArg();
            OptionBuilder.withDescription(resourceStrings[30]);
            options.addOption(
                OptionBuilder.create(configOptionName)
            );
            
            OptionBuilder.withArgName(commandOptionName);
            OptionBuilder.hasArg();
            OptionBuilder.withDescription(resourceStrings[32]);
            options.addOption(
                OptionBuilder.create(commandOptionName)
            );
        }
        return options;
    }   
    
    public static ProtectionLauncherConfig loadLauncherConfig(File configFile){
    	ProtectionLauncherConfig config = null;
    	
    	String throwableMessage = null;
    	ProtectionLauncherConfigReader reader = createConfigReader(false);
	    try {
	        config = reader.read(configFile);
	    } catch (IOException e){
	    	String message = e.getMessage();
	    	throwableMessage = message;
	    }
	    if(config==null){
	        reader = createConfigReader(true);
            try {
                config = reader.read(configFile);
            } catch (IOException e){
            	String message = e.getMessage();
            	throwableMessage = message;
            }
	    }

	    if(config==null){
	    	throw new RuntimeException(throwableMessage);
	    }    	   
	    
	    return config;
    }

    public static ProtectionLauncherConfigReader createConfigReader(boolean detectEncrypted){
        ProtectionLauncherConfigReader reader = null;
        if(detectEncrypted){
            reader = new ProtectionLauncherConfigReader();
            reader.setSkipEncryption(true);
        } else {
            reader = new ProtectionLauncherConfigReader(encryptionKey, StringUtils.toBytes(encryptionSecret));
        }
        return reader;
    }
}

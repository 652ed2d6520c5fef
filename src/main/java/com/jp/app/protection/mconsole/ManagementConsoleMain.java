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
import dev.util.PreferencesUtil;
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
    
	public static final String consoleNodeName = unscrambleString(scrambleChars("tRD-F1A\u0004!\u0019+\u001e[2\u0006/TH4\u00004_\u0004-\n4_X/\u0005>")); // /com/jp/app/protection/mconsole
	
	public static final String productName = unscrambleString(scrambleChars("\u0008TH5\u001b2ER`$:_J'\u000c6TE4I\u0018^E3\u00067T")); // Security Management Console
	
	protected static String sessionId = unscrambleString(scrambleChars("6RD.\u001a4]Nm")) + new Date().getTime(); // mconsole-
	public static String getSessionId(){
	    return sessionId;
	}
	
	public static final boolean verbose = false;
	
	public static final String helpOptionName = unscrambleString(scrambleChars("3TG0")); // help
	
	public static final String configOptionName = unscrambleString(scrambleChars("8^E&\u0000<")); // config

	public static final String commandOptionName = unscrambleString(scrambleChars("8^F-\u00085U")); // command

	private static final String encryptionKey = unscrambleString(scrambleChars("6RD.\u001a4]N")); // mconsole

	private static final String encryptionSecret = unscrambleString(scrambleChars("c\u0002\u0007m[l\u001d\u001ap[w\u0004\u0007mPm\u001d\u001dqEj\u0006\u0007m]o")); // 83,-27,102,5,-96,61,17,-44
	
	
	private static final String[] resourceStrings =  {
	    unscrambleString(scrambleChars("\u0011vD/\r2TX`>2_O/\u001e(")) // JGoodies Windows
	    ,unscrambleString(scrambleChars("1VD/\r2TXn\u00194A^0-)^[\u0013\u0001:UD7,5PI,\u000c?")) // jgoodies.popupDropShadowEnabled
	    ,unscrambleString(scrambleChars(""))
	    ,unscrambleString(scrambleChars("\u000b]J3\u001d2R")) // Plastic
	    ,unscrambleString(scrambleChars("8^Fn\u0003<^D$\u0000>B\u0005,\u00064ZXn\u00197PX4\u00008\u001f{,\u0008(EB#%4^@\u0001\u0007?wN%\u0005")) // com.jgoodies.looks.plastic.PlasticLookAndFeel
	    ,unscrambleString(scrambleChars("6T_!\u0005")) // metal
	    ,unscrambleString(scrambleChars("\u001a]G/\u0010")) // Alloy
	    ,unscrambleString(scrambleChars("8^Fn\u00005RD2\u001auAG!\u000fuPG,\u0006\"\u001fj,\u00054Hg/\u00060pE$/>TG")) // com.incors.plaf.alloy.AlloyLookAndFeel
	    ,unscrambleString(scrambleChars("\u000b]J3\u001d2R\u000b\u00189")) // Plastic XP
	    ,unscrambleString(scrambleChars("\u000b]J3\u001d2R\u000bs-")) // Plastic 3D
	    ,unscrambleString(scrambleChars("8^Fn\u0003<^D$\u0000>B\u0005,\u00064ZXn\u001e2_O/\u001e(\u001f|)\u0007?^\\3%4^@\u0001\u0007?wN%\u0005")) // com.jgoodies.looks.windows.WindowsLookAndFeel
	    ,unscrambleString(scrambleChars("8^Fn\u0003<^D$\u0000>B\u0005,\u00064ZXn\u00197PX4\u00008\u001f{,\u0008(EB#1\u000b}D/\u0002\u001a_O\u0006\u000c>]")) // com.jgoodies.looks.plastic.PlasticXPLookAndFeel
	    ,unscrambleString(scrambleChars("8^Fn\u0003<^D$\u0000>B\u0005,\u00064ZXn\u00197PX4\u00008\u001f{,\u0008(EB#Z\u001f}D/\u0002\u001a_O\u0006\u000c>]")) // com.jgoodies.looks.plastic.Plastic3DLookAndFeel
	    ,unscrambleString(scrambleChars(":]G/\u0010u]B#\u000c5BN\u0003\u0006?T")) // alloy.licenseCode
	    ,unscrambleString(scrambleChars("v\u001c\u0006mDv\u001c\u0006mDv\u001c\u0006mDv\u001c\u0006mDv\u001c\u0006mDv\u001c\u0006mDv\u001c\u0006mDv\u001c\u0006mDv\u001c\u0006mDv\u001c\u0006mDv\u001c\u0006mDv\u001c\u0006mD")) // ------------------------------------------------------------
	    ,unscrambleString(scrambleChars("\u0018^[9\u001b2VC4IsR\u0002`:>R^2\u0000/H\u0005`(7]\u000b2\u0000<Y_3I)TX%\u001b-TOn")) // Copyright (c) Security. All rights reserved.
	    ,unscrambleString(scrambleChars("\u0008TH5\u001b2ER`$:_J'\u000c6TE4I\u0018^E3\u00067T\u000b6\u000c)BB/\u0007{")) // Security Management Console version 
	    ,unscrambleString(scrambleChars("\u0016PE!\u000e>\\N.\u001d\u0018^E3\u00067Tf!\u00005")) // ManagementConsoleMain
	    ,unscrambleString(scrambleChars("8^Fn\u001a._\u0005*\u0008-P\u00053\u001e2_Ln\u00197PMn\u001e2_O/\u001e(\u001f|)\u0007?^\\3%4^@\u0001\u0007?wN%\u0005")) // com.sun.java.swing.plaf.windows.WindowsLookAndFeel
	    ,unscrambleString(scrambleChars("7^D+(5Um%\u000c7")) // lookAndFeel
	    ,unscrambleString(scrambleChars("\rTY$\u00085P")) // Verdana
	    ,unscrambleString(scrambleChars("\u001fXJ,\u0006<")) // Dialog
	    ,unscrambleString(scrambleChars("\u000fPC/\u0004:")) // Tahoma
	    ,unscrambleString(scrambleChars("tRD-F1A\u00040\u001b4EN#\u001d2^Eo\u00048^E3\u00067T")) // /com/jp/protection/mconsole
	    ,unscrambleString(scrambleChars("8^Fo\u0003+\u001eJ0\u0019tAY/\u001d>R_)\u00065\u001eF#\u00065BD,\u000ctYN,\u0019t|h/\u0007(^G%G3B")) // com/jp/app/protection/mconsole/help/MConsole.hs
	    ,unscrambleString(scrambleChars("gSY~+.XG$I")) // <br>Build 
	    ,unscrambleString(scrambleChars("g\u001eC4\u00047\u000f")) // </html>
	    ,unscrambleString(scrambleChars("3E_0\u001aa\u001e\u0004%\u0011:\\[,\u000cuRD-F(TH5\u001b2ER")) // https://example.com/security
	    ,unscrambleString(scrambleChars("gY_-\u0005e\rI~?>CX)\u00065\u0011")) // <html><b>Version 
	    ,unscrambleString(scrambleChars("g\u001eI~")) // </b>
	    ,unscrambleString(scrambleChars("7P^.\n3TY`\n4_M)\u000e.CJ4\u00004_\u000b&\u00007T\u0007`\u00197PB.I4C\u000b%\u00078CR0\u001d>U")) // launcher configuration file, plain or encrypted
	    ,unscrambleString(scrambleChars("+CB.\u001d{EC)\u001a{YN,\u0019{PE$I>IB4")) // print this help and exit
	    ,unscrambleString(scrambleChars("8^F-\u00085U\u000b&\u00007T\u000b4\u0006{C^.I,X_(\u0006.E\u000b!I,XE$\u0006,")) // command file to run without a window
	};

	private static final ManagementConsoleMain instance = 
	    new ManagementConsoleMain(consoleNodeName); //for command line access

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

	
	public ManagementConsoleMain(String name) {
		super(name);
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
		boolean firstRun = false;
		try {
			firstRun = newPreferencesNode && !Preferences.userRoot().nodeExists(consoleNodeName);
		} catch(Exception e){
			e.printStackTrace();
		}
		Preferences pn = super.getPreferences();
		
		if(newPreferencesNode){
			try {
				if(firstRun){
					final String oldNodeName = resourceStrings[23]; 
					try {
						if(Preferences.userRoot().nodeExists(oldNodeName)){
							PreferencesUtil.copyTree(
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
	    	throwableMessage = e.getMessage();
	    }
	    if(config==null){
	        reader = createConfigReader(true);
            try {
                config = reader.read(configFile);
            } catch (IOException e){
            	throwableMessage = e.getMessage();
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

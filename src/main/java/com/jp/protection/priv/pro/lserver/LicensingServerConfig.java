package com.jp.protection.priv.pro.lserver;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Configuration of the license server, read from an XML file:
 * <pre>
 * &lt;server allowRestart="true"&gt;
 *   &lt;property name="..." value="..."/&gt;            system property
 *   &lt;module id="..." class="..." mandatory="true" skip="false"&gt;
 *     &lt;attribute name="..." value="..."/&gt;         module attribute
 *   &lt;/module&gt;
 * &lt;/server&gt;
 * </pre>
 * Modules are started in the order of the file.
 */
public class LicensingServerConfig {
	/**
	 * Static, so it is shared by every configuration and holds the descriptors of whichever read
	 * finished last.
	 */
	private static List<ModuleDescriptor> moduleDescriptors = new ArrayList<ModuleDescriptor>();
	protected File file;
	protected boolean allowRestart;
	protected Map<String, String> systemProperties = new LinkedHashMap<String, String>();

	public LicensingServerConfig(File file) {
		this.file = file;
	}

	/**
	 * Reads the configuration file.
	 */
	public void read() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity references stay in the tree as reference nodes instead of being replaced by their
		// text.
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Element root = builder.parse(file).getDocumentElement();
		allowRestart = Boolean.parseBoolean(root.getAttribute("allowRestart"));
		// Searches all descendants, so a property element nested inside a module is also read as a
		// system property.
		NodeList properties = root.getElementsByTagName("property");
		for (int i = 0; i < properties.getLength(); i++) {
			Element property = (Element) properties.item(i);
			// A repeated name keeps its first position and takes the last value. A second read
			// adds to the entries of the first.
			systemProperties.put(property.getAttribute("name"), property.getAttribute("value"));
		}
		List<ModuleDescriptor> descriptors = new ArrayList<ModuleDescriptor>();
		NodeList modules = root.getElementsByTagName("module");
		for (int i = 0; i < modules.getLength(); i++) {
			Element module = (Element) modules.item(i);
			ModuleDescriptor descriptor = new ModuleDescriptor(module.getAttribute("id"), module.getAttribute("class"),
			    Boolean.parseBoolean(module.getAttribute("skip")), Boolean.parseBoolean(module.getAttribute("mandatory")));
			NodeList attributes = module.getElementsByTagName("attribute");
			for (int j = 0; j < attributes.getLength(); j++) {
				Element attribute = (Element) attributes.item(j);
				descriptor.getAttributes().put(attribute.getAttribute("name"), attribute.getAttribute("value"));
			}
			descriptors.add(descriptor);
		}
		// Assigned only after the whole file is parsed, so a failed read keeps the previous
		// descriptors.
		moduleDescriptors = descriptors;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Returns the module descriptors of the configuration read last, in start order.
	 */
	public static List<ModuleDescriptor> getModuleDescriptors() {
		return moduleDescriptors;
	}

	public boolean isAllowRestart() {
		return allowRestart;
	}

	public Map<String, String> getSystemProperties() {
		return systemProperties;
	}
}

/*
 * Reads an XML configuration stream and loads it into shared static state. Fonts and colours go
 * into Theme maps, page, selection and group lists into Resources.listMap, and menus into
 * Resources lists and maps. Some switches set DataBridge flags, and a news code tree goes into
 * Resources.newsCodeRelationship. parseXML is the entry point: it collects every Config element
 * under the root and passes each one, by its type attribute, to one config method. The
 * Workspace/Menu and Item walks mostly print and skip a failing entry and keep going. Some targets
 * are reset before filling, while fontMap, listMap and menuItemObjMap only gain or overwrite
 * entries, so repeated loads merge into them.
 */
package com.taltelin.smn.common.config;

import com.taltelin.smn.common.resource.MenuItemObj;
import com.taltelin.smn.common.resource.Page;
import com.taltelin.smn.common.resource.PageGroup;
import com.taltelin.smn.conn.DataBridge;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds no instance state. Every method is static and writes its results straight into Theme,
 * Resources and DataBridge fields.
 */
public class XMLConfigParser {
	/**
	 * 解析xml配置文件
	 * 
	 * @throws Exception
	 */
	public static boolean parseXML(InputSource input) throws Exception {

		// Comments are dropped while parsing, so an Item whose first child is a comment still
		// yields its text through getFirstChild.
		DocumentBuilderFactory dBF = DocumentBuilderFactory.newInstance();
		dBF.setIgnoringComments(true);
		// 不加载外部实体和外部DTD
		try {
			// All three features are set inside one try, so if the parser rejects the first, the
			// later two are not attempted and parsing goes on with the factory defaults.
			dBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dBF.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		DocumentBuilder builder = dBF.newDocumentBuilder();
		// Parsing finishes before any shared state is touched, so malformed XML throws out of
		// parseXML with nothing applied.
		Document doc = builder.parse(input);
		Element root = doc.getDocumentElement();
		// getElementsByTagName matches descendants at any depth, in document order. Nested Config
		// elements are therefore handled too, and a later Config of the same type overrides or
		// clears what an earlier one loaded.
		NodeList configList = root.getElementsByTagName("Config");
		for (int i = 0; i < configList.getLength(); i++) {
			// 取出一个配置元素。
			Element configElement = (Element) configList.item(i);
			// getAttribute gives an empty string for a missing attribute, so a Config without a
			// type matches no branch and is skipped. Matching is case-insensitive, so "fontscheme"
			// also selects the font branch.
			String configType = configElement.getAttribute("type");
			String configVersion = configElement.getAttribute("version");
			// The config methods' exceptions are not caught here. An uncaught failure, such as a
			// bad font size, aborts the remaining Config elements, while those already handled
			// stay applied.
			if (configType.equalsIgnoreCase("FontScheme")) {
				// 字体配置
				configFontScheme(configElement);
			} else if (configType.equalsIgnoreCase("ColorScheme")) {
				// 颜色配置
				configColorScheme(configElement);
			} else if (configType.equalsIgnoreCase("List")) {
				// List配置 init
				configList(configElement, configVersion);
			} else if (configType.equalsIgnoreCase("NewsMenu")) {
				// News Menu
				configNewsMenu(configElement, configVersion);
			} else if (configType.equalsIgnoreCase("MainMenu")) {
				// Main Menu
				configMainMenu(configElement, configVersion);
			} else if (configType.equalsIgnoreCase("MultipleViewMenu")) {
				// Multiple View Menu
				configMultipleViewMenu(configElement, configVersion);
			} else if (configType.equalsIgnoreCase("NewsCodeRelationship")) {
				// A fresh, empty list serves as the path stack for the recursive walk. The tree is
				// cleared first, so each NewsCodeRelationship Config replaces the previous one
				// rather than adding to it.
				List<String> lstNewsCode = new ArrayList<String>();
				Resources.newsCodeRelationship.clear();
				configNewsCodeRelationship(configElement, configVersion,lstNewsCode);
			}
		}
		// Returns true whenever it returns at all; failure is reported only by a thrown exception.
		return true;

	}

	/**
	 * 字体配置
	 * 
	 * @throws Exception
	 */
	protected static boolean configFontScheme(Element configElement)
			throws Exception {
		// Each font is stored under "workspace_item". For example, Workspace name="Main" with Item
		// name="Title" gives the key "Main_Title".
		NodeList workspaceList = configElement.getElementsByTagName("Workspace");
		for (int i = 0; i < workspaceList.getLength(); i++) {
			Element workspaceElement = (Element) workspaceList.item(i);
			String workspaceName = workspaceElement.getAttribute("name");
			// 获取配置项
			NodeList itemList = workspaceElement.getElementsByTagName("Item");
			for (int j = 0; j < itemList.getLength(); j++) {
				Element itemElement = (Element) itemList.item(j);
				String itemName = itemElement.getAttribute("name");
				// An empty Item element has no first child, so this throws a NullPointerException.
				// Nothing in this method catches it, so it ends the whole parseXML call.
				String itemValue = itemElement.getFirstChild().getNodeValue();
				DynamicFont font = new DynamicFont();
				// "Arial,BOLD,14" gives name Arial, style BOLD, size 14. Style and size tokens are
				// trimmed, so "Arial, BOLD, 14" gives the same. A missing style token leaves
				// DynamicFont's own default.
				StringTokenizer st = new StringTokenizer(itemValue, ",");
				// The name token is not trimmed. An empty value string gives the name "Arial" and
				// size 12.
				font.name = st.hasMoreTokens() ? st.nextToken() : "Arial";
				if (st.hasMoreTokens()) {
					String style = st.nextToken().trim();
					if (style.equalsIgnoreCase("BOLD")) {
						font.style = Font.BOLD;
					} else if (style.equalsIgnoreCase("ITALIC")) {
						font.style = Font.ITALIC;
					} else {
						// Any style text other than BOLD or ITALIC, including "BOLDITALIC", falls
						// back to PLAIN.
						font.style = Font.PLAIN;
					}
				}
				// A non-numeric size throws a NumberFormatException, which is not caught here and
				// propagates out of parseXML.
				font.size = st.hasMoreTokens() ? Integer.parseInt(st.nextToken().trim()) : 12;

				// The map is created lazily and never cleared. Fonts from earlier loads stay
				// unless the same key is written again, in which case the last value wins.
				if (Theme.fontMap == null) {
					Theme.fontMap = new HashMap<String, DynamicFont>();
				}
				Theme.fontMap.put(workspaceName + "_" + itemName, font);
			}
		}
		return true;
	}

	/**
	 * 颜色配置
	 * 
	 * @throws Exception
	 */
	protected static boolean configColorScheme(Element configElement) throws Exception {
		NodeList workspaceList = configElement.getElementsByTagName("Workspace");
		// Drops every previously loaded colour before reading this scheme, so colours missing from
		// the new config are gone. Because the map is only recreated when an item succeeds, a
		// scheme with no valid items leaves colorMap null.
		if (Theme.colorMap != null) {
			Theme.colorMap = null;
		}

		for (int i = 0; i < workspaceList.getLength(); i++) {
			try {
				Element workspaceElement = (Element) workspaceList.item(i);
				String workspaceName = workspaceElement.getAttribute("name");
				// 获取配置项
				NodeList itemList = workspaceElement.getElementsByTagName("Item");
				for (int j = 0; j < itemList.getLength(); j++) {
					try {

						Element itemElement = (Element) itemList.item(j);
						String itemName = itemElement.getAttribute("name");
						String itemValue = itemElement.getFirstChild().getNodeValue();
						StringTokenizer st = new StringTokenizer(itemValue, ",");
						// The value is "r,g,b". For example, "200,100,50" gives red 200, green 100
						// and blue 50, and a missing component is 0. Tokens are not trimmed, so
						// "200, 100" fails on " 100".
						int r = st.hasMoreTokens() ? Integer.parseInt(st
								.nextToken()) : 0;
						int g = st.hasMoreTokens() ? Integer.parseInt(st
								.nextToken()) : 0;
						int b = st.hasMoreTokens() ? Integer.parseInt(st
								.nextToken()) : 0;
						// Components outside 0 to 255 make the Color constructor throw. That
						// exception, like parse errors, is caught below for this item alone, and
						// the loop moves to the next item.
						Color color = new Color(r, g, b);

						// 映射到Theme
						if (Theme.colorMap == null) {
							Theme.colorMap = new HashMap<String, Color>();
						}
						Theme.colorMap.put(workspaceName + "_" + itemName,
								color);
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * List配置
	 * 
	 * @param configElement
	 * @throws Exception
	 */
	protected static boolean configList(Element configElement, String configVersion) throws Exception {
		NodeList workspaceList = configElement.getElementsByTagName("Workspace");
		for (int i = 0; i < workspaceList.getLength(); i++) {
			try {
				Element workspaceElement = (Element) workspaceList.item(i);
				String workspaceName = workspaceElement.getAttribute("name");
				// 获取配置项
				NodeList itemList = workspaceElement.getElementsByTagName("Item");
				for (int j = 0; j < itemList.getLength(); j++) {
					try {
						Element itemElement = (Element) itemList.item(j);
						String itemName = itemElement.getAttribute("name");
						// Unlike the Config type, the item type is matched case-sensitively. Any
						// other type, or a missing one, stores nothing for that item.
						String itemType = itemElement.getAttribute("type");
						// get list of page object
						if (itemType.equals("PageList")) {
							NodeList pageList = itemElement.getElementsByTagName("Page");
							// The list is raw and holds Page objects here, plain Page objects for
							// SelectionList, and PageGroup objects for PageGroupList. Readers of
							// listMap must know which kind to expect for each key.
							ArrayList list = new ArrayList(pageList.getLength());
							// setup value for Page object and then add to list
							for (int k = 0; k < pageList.getLength(); k++) {
								Element pageElement = (Element) pageList.item(k);
								String pageNo = pageElement.getAttribute("num");
								String pageRic = pageElement.getAttribute("ric");
								String showUdrly = pageElement
										.getAttribute("showUdrly");
								String highlightCol = pageElement
										.getAttribute("highlightCol");
								String underlyingRic = pageElement
										.getAttribute("underlyingRic");
								String easRic = pageElement.getAttribute("easRic");
								String decimalPlace = pageElement
										.getAttribute("decimalPlace");
								String showBuySellStrength = pageElement
										.getAttribute("showBuySellStrength");
								String delayRic = pageElement
										.getAttribute("delayRic");
								String showSnapShot = pageElement
										.getAttribute("showInSnapShot");
								String fontSize = pageElement
										.getAttribute("fontSize");
								String hasAHFT = pageElement
										.getAttribute("hasAHFT");
								String nightRIC = pageElement// night ric
										.getAttribute("nightRic");
								String dayRIC = pageElement// day ric
										.getAttribute("dayRic");
								String chartRIC = pageElement// chart ric
										.getAttribute("chartRic");
								String packageData = pageElement// dataPackage
										.getAttribute("dataPackage");
								String pageType = pageElement.getAttribute("type");

								String name_en;
								try {
									// A missing Name_EN element makes item(0) null, and an empty
									// one has no child. Either throws and is caught, leaving an
									// empty name.
									name_en = pageElement
											.getElementsByTagName("Name_EN")
											.item(0).getFirstChild()
											.getNodeValue();
								} catch (Exception e) {
									name_en = "";
								}

								String name_tw;
								try {
									name_tw = pageElement
											.getElementsByTagName("Name_TW")
											.item(0).getFirstChild()
											.getNodeValue();
								} catch (Exception e) {
									name_tw = "";
								}

								String name_cn;
								try {
									name_cn = pageElement
											.getElementsByTagName("Name_CN")
											.item(0).getFirstChild()
											.getNodeValue();
								} catch (Exception e) {
									name_cn = "";
								}
								
								String heading_en;
								try {
									NodeList nodeList = pageElement.getElementsByTagName("TableHeading_EN");
									// Checking the count first avoids the exception for a missing
									// heading. The catch still covers a heading element that has
									// no text child.
									if(nodeList.getLength() > 0){
										heading_en = nodeList.item(0).getFirstChild().getNodeValue();
									}else{
										heading_en = "";
									}
								} catch (Exception e) {
									heading_en = "";
								}

								String heading_tw;
								try {
									NodeList nodeList = pageElement.getElementsByTagName("TableHeading_TW");
									if(nodeList.getLength() > 0){
										heading_tw = nodeList.item(0).getFirstChild().getNodeValue();
									}else{
										heading_tw = "";
									}
								} catch (Exception e) {
									heading_tw = "";
								}

								String heading_cn;
								try {
									NodeList nodeList = pageElement.getElementsByTagName("TableHeading_CN");
									if(nodeList.getLength() > 0){
										heading_cn = nodeList.item(0).getFirstChild().getNodeValue();
									}else{
										heading_cn = "";
									}
								} catch (Exception e) {
									heading_cn = "";
								}
								
								Page page = new Page();
								page.setPageNo(pageNo);
								page.setRic(pageRic);
								page.setName_en(name_en);
								page.setName_tw(name_tw);
								page.setName_cn(name_cn);
								page.setHeading_en(heading_en);
								page.setHeading_tw(heading_tw);
								page.setHeading_cn(heading_cn);
								page.setPageType(pageType);

								// Underlying display is on unless the attribute is "N" in any
								// case, so a missing attribute turns it on.
								page.setShowUdrly(! showUdrly.equalsIgnoreCase("N"));
								if (highlightCol != null && ! highlightCol.equals("")) {
									// A non-numeric highlightCol, decimalPlace or fontSize throws
									// here. The catch at the item level then drops the entire
									// item, so none of its pages are stored.
									page.setHighlightCol(new Integer(highlightCol));
								}
								if (underlyingRic != null && ! underlyingRic.equals("")) {
									page.setUnderlyingRic(underlyingRic);
								}
								if (easRic != null && ! easRic.equals("")) {
									page.setEasRic(easRic);
								}
								if (delayRic != null && ! delayRic.equals("")) {
									page.setDelayRic(delayRic);
								}
								// A missing attribute reads as an empty string, so this branch
								// still runs and the snapshot flag becomes false. Only "yes", in
								// any case, turns it on.
								if (showSnapShot != null) {
									page.setShowInSnapShot(showSnapShot.equalsIgnoreCase("yes"));
								}
								if (decimalPlace != null && ! decimalPlace.equals("")) {
									page.setDecimalplace(new Integer(decimalPlace));
								}
								
								if (fontSize != null && ! fontSize.equals("")) {
									page.setFontSize(new Integer(fontSize));
								}
								
								if (hasAHFT != null && ! hasAHFT.equals("")) {
									page.setHasAHFT(hasAHFT);
								}
								
								if (nightRIC != null && ! nightRIC.equals("")) {
									page.setNightRIC(nightRIC);
								}
								
								if (dayRIC != null && ! dayRIC.equals("")) {
									page.setDayRIC(dayRIC);
								}
								
								if (chartRIC != null && ! chartRIC.equals("")) {
									page.setChartRIC(chartRIC);
								}
								
								if (packageData != null && ! packageData.equals("")) {
									page.setPackageData(packageData);
								}

								// Only "Y", in any case, enables buy/sell strength. An absent
								// attribute disables it.
								page.setShowBuySellStrength(showBuySellStrength.equalsIgnoreCase("Y"));
								list.add(page);
							}
							// Key is "workspace_item". A later item with the same workspace and
							// item names replaces the earlier list.
							Resources.listMap.put(workspaceName + "_" + itemName, list);
							// The version string is written into the same map only when an item's
							// list is stored. A List Config whose items all fail leaves any
							// earlier version value in place.
							Resources.listMap.put("listConfig_version",configVersion);
						} else if (itemType.equals("SelectionList")){
							NodeList pageList = itemElement.getElementsByTagName("Selection");
							ArrayList list = new ArrayList(pageList.getLength());
							// setup value for Page object and then add to list
							for (int k = 0; k < pageList.getLength(); k++) {
								Element pageElement = (Element) pageList.item(k);
								// A Selection's id attribute is stored as its page number; only
								// the id and the three names are set.
								String pageNo = pageElement.getAttribute("id");
								
								String name_en;
								try {
									name_en = pageElement
											.getElementsByTagName("Name_EN")
											.item(0).getFirstChild()
											.getNodeValue();
								} catch (Exception e) {
									name_en = "";
								}

								String name_tw;
								try {
									name_tw = pageElement
											.getElementsByTagName("Name_TW")
											.item(0).getFirstChild()
											.getNodeValue();
								} catch (Exception e) {
									name_tw = "";
								}

								String name_cn;
								try {
									name_cn = pageElement
											.getElementsByTagName("Name_CN")
											.item(0).getFirstChild()
											.getNodeValue();
								} catch (Exception e) {
									name_cn = "";
								}
		
								Page page = new Page();
								page.setPageNo(pageNo);
								page.setName_en(name_en);
								page.setName_tw(name_tw);
								page.setName_cn(name_cn);

								list.add(page);
							}
							Resources.listMap.put(workspaceName + "_" + itemName, list);
							Resources.listMap.put("listConfig_version",configVersion);
						} else if (itemType.equals("PageGroupList")) {
							NodeList pageGrpList = itemElement.getElementsByTagName("PageGrp");
							ArrayList list = new ArrayList(pageGrpList.getLength());
							// setup value for PageGroup object and then add to list
							for (int k = 0; k < pageGrpList.getLength(); k++) {
								Element pageElement = (Element) pageGrpList.item(k);
								// The range attribute is passed through as text without being
								// parsed. The name is set only when non-empty, so an absent name
								// leaves PageGroup's own default.
								String pageRange = pageElement.getAttribute("range");
								String name = pageElement.getAttribute("name");
								String name_en;
								try {
									name_en = pageElement
											.getElementsByTagName("Name_EN")
											.item(0).getFirstChild()
											.getNodeValue();
								} catch (Exception e) {
									name_en = "";
								}

								String name_tw;
								try {
									name_tw = pageElement
											.getElementsByTagName("Name_TW")
											.item(0).getFirstChild()
											.getNodeValue();
								} catch (Exception e) {
									name_tw = "";
								}

								String name_cn;
								try {
									name_cn = pageElement
											.getElementsByTagName("Name_CN")
											.item(0).getFirstChild()
											.getNodeValue();
								} catch (Exception e) {
									name_cn = "";
								}

								PageGroup pageGrp = new PageGroup();
								pageGrp.setPageRange(pageRange);
								pageGrp.setName_en(name_en);
								pageGrp.setName_tw(name_tw);
								pageGrp.setName_cn(name_cn);
								if (name != null && ! name.equals("")) {
									pageGrp.setName(name);
								}

								list.add(pageGrp);
							}
							Resources.listMap.put(workspaceName + "_" + itemName, list);
							Resources.listMap.put("listConfig_version",configVersion);
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}

				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		return true;
	}

	/**
	 * config for main menu
	 * 
	 * @param configElement
	 * @throws Exception
	 */
	protected static boolean configMainMenu(Element configElement, String configVersion) throws Exception {
		// Each Menu element becomes one inner list in mainMenuList, so the list index matches the
		// Menu's position in the config.
		NodeList workspaceList = configElement.getElementsByTagName("Menu");
		//setup mainMenuList
		Resources.mainMenuList.clear();
		for (int i = 0; i < workspaceList.getLength(); i++) {
			try {
				ArrayList<MenuItemObj> items = new ArrayList<MenuItemObj>();
				Element workspaceElement = (Element) workspaceList.item(i);
				NodeList itemList = workspaceElement.getElementsByTagName("Item");
				
				for (int j = 0; j < itemList.getLength(); j++) {
					try {
						MenuItemObj item = new MenuItemObj();
						Element itemElement = (Element) itemList.item(j);
						try {
							// A missing attribute reads as an empty string, so both flags default
							// to false. Only "Y", in any case, sets them.
							item.hasHighlight = itemElement.getAttribute("hasHighlight").equalsIgnoreCase("Y");
						} catch (Exception e) {
						}
						try {
							item.isPopup = itemElement.getAttribute("isPopup").equalsIgnoreCase("Y");
						} catch (Exception e) {
						}
						try {
							// A missing or non-numeric appID makes parseInt throw, and the item
							// gets -1.
							item.appID = Integer.parseInt(itemElement.getAttribute("appID"));
						} catch (Exception e) {
							item.appID = -1;
						}
						try {
							item.imgFilePrefix = itemElement.getElementsByTagName("ImageTitle").item(0).getFirstChild().getNodeValue();
						} catch (Exception e) {
							item.imgFilePrefix = "";
						}
						try {
							item.imgFileFormat = itemElement.getElementsByTagName("ImageFormat").item(0).getFirstChild().getNodeValue();;
						} catch (Exception e) {
							item.imgFileFormat = "";
						}
						try {
							item.name[0] = itemElement.getElementsByTagName("Name_EN").item(0).getFirstChild().getNodeValue();
						} catch (Exception e) {
							item.name[0] = "";
						}
						try {
							item.name[1] = itemElement.getElementsByTagName("Name_TW").item(0).getFirstChild().getNodeValue();
						} catch (Exception e) {
							item.name[1] = "";
						}
						try {
							item.name[2] = itemElement.getElementsByTagName("Name_CN").item(0).getFirstChild().getNodeValue();;
						} catch (Exception e) {
							item.name[2] = "";
						}
						
						try {
							item.font[0] = itemElement.getElementsByTagName("Font_EN").item(0).getFirstChild().getNodeValue();
						} catch (Exception e) {
							item.font[0] = "";
						}
						try {
							item.font[1] = itemElement.getElementsByTagName("Font_TW").item(0).getFirstChild().getNodeValue();;
						} catch (Exception e) {
							item.font[1]	 = "";
						}
						try {
							item.font[2] = itemElement.getElementsByTagName("Font_CN").item(0).getFirstChild().getNodeValue();;
						} catch (Exception e) {
							item.font[2] = "";
						}
											
						
						// 特殊项作为开关使用，其值放在ImageTitle中
						if (! item.name[0].equalsIgnoreCase("EnableCCOGInfoDelay") && ! item.name[0].equalsIgnoreCase("EnableCCOGInfoRealTime")){
							if( item.name[0].equalsIgnoreCase("EnableSSEInfoDelay")){
								// For a switch item, ImageTitle holds "Y" to enable the switch,
								// and the item is not shown as a menu entry.
								DataBridge.enableSSEInfoDelay = item.imgFilePrefix.equalsIgnoreCase("Y");
							}else if(item.name[0].equalsIgnoreCase("EnableSSEInfoRealTime")){
								DataBridge.enableSSEInfoRealTime = item.imgFilePrefix.equalsIgnoreCase("Y");
							}else if(item.name[0].equalsIgnoreCase("EnableSZSEInfoDelay")){
								DataBridge.enableSZSEInfoDelay = item.imgFilePrefix.equalsIgnoreCase("Y");
							}else if(item.name[0].equalsIgnoreCase("EnableSZSEInfoRealTime")){
								DataBridge.enableSZSEInfoRealTime = item.imgFilePrefix.equalsIgnoreCase("Y");
							}else{
								items.add(item);
								// Items are keyed by appID. Several items without an appID share
								// the key -1, so the last one wins, and this map is not cleared
								// between loads.
								Resources.menuItemObjMap.put(item.appID,item);
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				// The list is added even when it is empty, so later Menu elements keep their index
				// positions.
				Resources.mainMenuList.add(items);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * config for Multiple View menu
	 * 
	 * @param configElement
	 * @throws Exception
	 */
	protected static boolean configMultipleViewMenu(Element configElement, String configVersion) throws Exception {
		//setup array list
		Resources.multipleViewMenuList.clear();
		// Items from every Menu are flattened into one list in document order. Unlike the main
		// menu, no switch names are filtered out.
		NodeList workspaceList = configElement.getElementsByTagName("Menu");
		for (int i = 0; i < workspaceList.getLength(); i++) {
			try {
				Element workspaceElement = (Element) workspaceList.item(i);
				NodeList itemList = workspaceElement.getElementsByTagName("Item");
				
				for (int j = 0; j < itemList.getLength(); j++) {
					try {
						MenuItemObj item = new MenuItemObj();
						Element itemElement = (Element) itemList.item(j);
						try {
							item.appID = Integer.parseInt(itemElement.getAttribute("appID"));
						} catch (Exception e) {
							item.appID = -1;
						}
						try {
							item.imgFilePrefix = itemElement.getElementsByTagName("ImageTitle").item(0).getFirstChild().getNodeValue();
						} catch (Exception e) {
							item.imgFilePrefix = "";
						}
						try {
							item.imgFileFormat = itemElement.getElementsByTagName("ImageFormat").item(0).getFirstChild().getNodeValue();;
						} catch (Exception e) {
							item.imgFileFormat = "";
						}
						try {
							item.name[0] = itemElement.getElementsByTagName("Name_EN").item(0).getFirstChild().getNodeValue();
						} catch (Exception e) {
							item.name[0] = "";
						}
						try {
							item.name[1] = itemElement.getElementsByTagName("Name_TW").item(0).getFirstChild().getNodeValue();
						} catch (Exception e) {
							item.name[1] = "";
						}
						try {
							item.name[2] = itemElement.getElementsByTagName("Name_CN").item(0).getFirstChild().getNodeValue();;
						} catch (Exception e) {
							item.name[2] = "";
						}
						
						try {
							item.font[0] = itemElement.getElementsByTagName("Font_EN").item(0).getFirstChild().getNodeValue();
						} catch (Exception e) {
							item.font[0] = "";
						}
						try {
							item.font[1] = itemElement.getElementsByTagName("Font_TW").item(0).getFirstChild().getNodeValue();;
						} catch (Exception e) {
							item.font[1]	 = "";
						}
						try {
							item.font[2] = itemElement.getElementsByTagName("Font_CN").item(0).getFirstChild().getNodeValue();;
						} catch (Exception e) {
							item.font[2] = "";
						}

						Resources.multipleViewMenuList.add(item);
						// Logging happens only in debug mode outside develop mode. writeLog checks
						// debugMode again before printing.
						if (DataBridge.debugMode && ! DataBridge.isDevelopMode()){
							writeLog("multipleViewMenuList " + item.appID + " " + item.name[0] + item.name[1] + item.name[2]);
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * config for News menu
	 * 
	 * @param configElement
	 * @throws Exception
	 */
	protected static boolean configNewsMenu(Element configElement, String configVersion) throws Exception {
		//setup array list
		Resources.newsMenuList.clear();
		// Each Menu becomes one top-level entry, and its Item descendants become that entry's
		// menuItems.
		NodeList workspaceList = configElement.getElementsByTagName("Menu");
		
		for (int i = 0; i < workspaceList.getLength(); i++) {
			try {
				MenuItemObj item = new MenuItemObj();
				Element workspaceElement = (Element) workspaceList.item(i);
				item.code = workspaceElement.getAttribute("code");
				item.value = workspaceElement.getAttribute("source");
				
				String strTopMenuOnly = workspaceElement.getAttribute("TopMenuOnly");
				// The flag is true only for exactly "true". A missing attribute reads as an empty
				// string and gives false.
				item.isTopMenuOnly = strTopMenuOnly != null ? strTopMenuOnly.equals("true") : false;
				
				String strEnableFilter = workspaceElement.getAttribute("EnableFilter");
				// Filtering stays on unless the attribute is exactly "false", so a missing
				// attribute leaves it enabled.
				item.isEnableFilter = strEnableFilter != null ? ! strEnableFilter.equals("false") : true;
				// Top-level names come from attributes, while sub-item names come from child
				// element text.
				item.nameEN = workspaceElement.getAttribute("Name_EN");
				item.nameTW = workspaceElement.getAttribute("Name_TW");
				item.nameCN = workspaceElement.getAttribute("Name_CN");
				NodeList itemList = workspaceElement.getElementsByTagName("Item");
				item.menuItems = new ArrayList<MenuItemObj>();
				for (int j = 0; j < itemList.getLength(); j++) {
					try {
						MenuItemObj subItem = new MenuItemObj();
						
						Element itemElement = (Element) itemList.item(j);
						subItem.code = itemElement.getAttribute("code");
						// A sub-item's value comes from its name attribute, while the top-level
						// entry's value comes from source.
						subItem.value = itemElement.getAttribute("name");
						try {
							subItem.nameEN = itemElement.getElementsByTagName("Name_EN").item(0).getFirstChild().getNodeValue();
						} catch (Exception e) {
							subItem.nameEN = "";
						}
						try {
							subItem.nameTW = itemElement.getElementsByTagName("Name_TW").item(0).getFirstChild().getNodeValue();
						} catch (Exception e) {
							subItem.nameTW = "";
						}
						try {
							subItem.nameCN = itemElement.getElementsByTagName("Name_CN").item(0).getFirstChild().getNodeValue();;
						} catch (Exception e) {
							subItem.nameCN = "";
						}

						item.menuItems.add(subItem);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				
				Resources.newsMenuList.add(item);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		
		return true;
	}
	
	
	/**
	 * Walks only direct children, unlike the other methods, so the nesting of NewsCode elements is
	 * preserved as a path. For <NewsCode code="A"><NewsCode code="B"/></NewsCode>, addNewsCode is
	 * called with [A], then [A, B]. Removing the last code after recursion restores the path, so a
	 * sibling of B is added as [A, sibling]. Exceptions are not caught and propagate to parseXML.
	 */
	protected static boolean configNewsCodeRelationship(Element configElement, String configVersion ,List<String> lstNewsCodeChain) throws Exception {
		NodeList newsCodeList = configElement.getChildNodes();
		for (int i = 0; i < newsCodeList.getLength(); i++) {			
			Node node = newsCodeList.item(i);
			if(node instanceof Element){				
				Element workspaceElement = (Element)node;
				if(workspaceElement.getNodeName().equals("NewsCode")){	
					String strNewsCode = workspaceElement.getAttribute("code");
					lstNewsCodeChain.add(strNewsCode);
					Resources.newsCodeRelationship.addNewsCode(lstNewsCodeChain);
					configNewsCodeRelationship(workspaceElement,configVersion,lstNewsCodeChain);
					lstNewsCodeChain.remove(lstNewsCodeChain.size()-1);
				}
			}
		}		
		return true;
	}
	
	/**
	 * Each line carries the formatted time, the thread name and a fixed class tag. It is printed
	 * to standard output only when debug mode is on.
	 */
	protected static void writeLog(final String slog) {
		String tmpLog = "[" + DataBridge.getFormattedTime() + "]["
				+ Thread.currentThread().getName() + "\t][XMLConfigParser] " + slog;
		
		if (DataBridge.debugMode){
			System.out.println(tmpLog);
		} 
		
	}
}

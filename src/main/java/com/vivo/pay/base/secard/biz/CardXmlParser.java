/*
 * Loads card configuration from the XML files in the assets folder "cards" and keeps one
 * CardParser per aid in four maps, chosen by the number on each apdu-parser element. init must run
 * first: it stores the Context and parses every file, and until then every lookup finds nothing.
 * Parsing is one pull pass. The card element sets the aid, apdus and apdu build a Content of
 * Commands, parser and item build the field list, and the closing apdu-parser tag files the
 * finished CardParser. Callers fetch the APDU script with the content getters and the field
 * offsets with the parser getters.
 */
package com.vivo.pay.base.secard.biz;

import android.content.Context;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.bean.CardParser;
import com.vivo.pay.base.secard.bean.CardParserItem;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CardXmlParser {

  /**
   * Holder class: the JVM creates the instance once, when get first touches this class, with no
   * explicit locking.
   */
  static class MySingletonParser {
    static private CardXmlParser instance = new CardXmlParser();

    private MySingletonParser() {
    }
  }

  static public CardXmlParser get() {
    return MySingletonParser.instance;
  }
  /**
   * Calling init again re-reads every file. Entries with the same aid and type are replaced, and
   * others stay.
   */
  public void init(Context context) {
    this.context = context;
    loadCardsFromAssets("cards");
  }
  private Context context;
  private Map<String, CardParser> zeroTypeParsers = new HashMap<String, CardParser>();
  private Map<String, CardParser> oneTypeParsers = new HashMap<String, CardParser>();
  private Map<String, CardParser> twoTypeParsers = new HashMap<String, CardParser>();
  private Map<String, CardParser> threeTypeParsers = new HashMap<String, CardParser>();


  /**
   * The parser getters return null for an unknown aid, but the content getters throw
   * IllegalArgumentException, which also happens when init has not run.
   */
  public Content getZeroTypeContent(String aid) {
    CardParser parser =  zeroTypeParsers.get(aid);
    if(parser == null){
      throw new IllegalArgumentException("Please check aid = "+aid);
    }
    return parser.getContent();
  }

  public Content getOneTypeContent(String aid) {
    CardParser parser =  oneTypeParsers.get(aid);
    if(parser == null){
      throw new IllegalArgumentException("Please check aid = "+aid);
    }
    return parser.getContent();
  }

  public CardParser getZeroTypeParser(String aid) {
    return zeroTypeParsers.get(aid);
  }
  public CardParser getTwoTypeParser(String aid){
    return twoTypeParsers.get(aid);
  }
  public CardParser getThreeTypeParser(String aid){
    return threeTypeParsers.get(aid);
  }

  public CardParser getOneTypeParser(String aid){
    return oneTypeParsers.get(aid);
  }


  /**
   * Files are parsed in the order list returns them. An IOException while listing or opening a
   * file stops the loop, so later files are not loaded, and the method returns false. Errors
   * inside one file are handled by parseCardFile and do not stop the rest.
   */
  private boolean loadCardsFromAssets(String rootPath) {
    try {
      String[] cardFiles = context.getAssets().list(rootPath);
      for (String cardFile : cardFiles) {
        InputStream input = context.getAssets().open(rootPath+File.separator+cardFile);
        InputStreamReader reader = new InputStreamReader(input);
        parseCardFile(reader);
      }
    } catch (IOException e) {
      Logger.e("CardXmlParser", "Exception:"+e.getMessage());
      return false;
    }
    return true;
  }

  private boolean parseCardFile(InputStreamReader inputStreamReader){
    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      XmlPullParser xmlPullParser = factory.newPullParser();
      xmlPullParser.setInput(inputStreamReader);
      xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

      int eventType = xmlPullParser.getEventType();
      // Parse state carries across elements: the aid from a card element applies to every
      // apdu-parser after it in the file, until the next card element.
      String aid = "";
      int cardTransLogType = 0;
      List<Command> commands = null;
      List<CardParserItem> items = null;
      CardParser cardParser = null;
      Content content = null;
      CardParserItem item = null;
      Command command = null;
      while (eventType != XmlPullParser.END_DOCUMENT) {
        String nodeName = xmlPullParser.getName();
        switch (eventType) {
          case XmlPullParser.START_DOCUMENT:
            break;
          case XmlPullParser.START_TAG:
            if ("card".equals(nodeName)) {
              // Only the first attribute is read, so the aid must be the first attribute of card.
              // Likewise, the number on apdu-parser must be its first attribute and must parse as
              // an int.
              aid = xmlPullParser.getAttributeValue(0);
            }
            else if ("apdu-parser".equals(nodeName)) {
              cardTransLogType = Integer.parseInt(xmlPullParser.getAttributeValue(0));
              cardParser = new CardParser();
              cardParser.setCardId(aid);
              cardParser.setVersion(cardTransLogType);
            }
            else if ("apdus".equals(nodeName)) {
              content = new Content();
              commands = new ArrayList<Command>();
            }
            else if ("apdu".equals(nodeName)) {
              command = new Command();
              for (int index = 0; index < xmlPullParser.getAttributeCount(); index++) {
                if ("cmd".equalsIgnoreCase(xmlPullParser.getAttributeName(index))) {
                  command.setCommand(xmlPullParser.getAttributeValue(index));
                } else if ("checker".equalsIgnoreCase(xmlPullParser.getAttributeName(index))) {
                  command.setChecker(xmlPullParser.getAttributeValue(index));
                }
              }
              // The index is the command's position in its apdus list (0, 1, 2, ...).
              // BleApduRequest sends it, and responses are merged back by it. An apdu must sit
              // inside an apdus element, which creates the list.
              command.setIndex((commands == null || commands.isEmpty()) ? 0 : commands.size());
              commands.add(command);
            }
            else if ("parser".equals(nodeName)) {
              items = new ArrayList<CardParserItem>();
            }
            else if ("item".equals(nodeName)) {
              item = new CardParserItem();
              for (int index = 0; index < xmlPullParser.getAttributeCount(); index++) {
                // Attribute pos is matched case-sensitively while the others ignore case. pos
                // holds the "start,end" offsets that CardTransationQuery splits on commas.
                if ("pos".equals(xmlPullParser.getAttributeName(index))) {
                  item.setLocation(xmlPullParser.getAttributeValue(index));
                } else if ("tag".equalsIgnoreCase(xmlPullParser.getAttributeName(index))) {
                  item.setName(xmlPullParser.getAttributeValue(index));
                } else if ("type".equalsIgnoreCase(xmlPullParser.getAttributeName(index))) {
                  // The type attribute must be an integer; it is stored as the item's index.
                  item.setIndex(Integer.parseInt(xmlPullParser.getAttributeValue(index)));
                } else if ("class".equalsIgnoreCase(xmlPullParser.getAttributeName(index))) {
                  item.setHandlerClass(xmlPullParser.getAttributeValue(index));
                } else if ("method".equalsIgnoreCase(xmlPullParser.getAttributeName(index))) {
                  item.setHandlerMethod(xmlPullParser.getAttributeValue(index));
                }
              }
              // An item that appears before any parser element is built but not kept.
              if (items != null) {
                items.add(item);
              }
            }
            break;
          // Start tags are compared case-sensitively and end tags case-insensitively. The end tags
          // of apdus and parser write into cardParser, so both must sit inside an apdu-parser
          // element.
          case XmlPullParser.END_TAG:
            if ("apdus".equalsIgnoreCase(nodeName)) {
              content.setCommands(commands);
              cardParser.setContent(content);
              Logger.d("CardXmlParser", "parseSingleFile: content = " + content + ", listAPDU = " + commands);
            }
            else if ("parser".equalsIgnoreCase(nodeName)) {
              cardParser.setItems(items);
            }
            else if ("apdu-parser".equalsIgnoreCase(nodeName)) {
              // Only types 0 to 3 are stored; putParser ignores any other number.
              putParser(aid, cardParser, cardTransLogType);
              Logger.d("CardXmlParser", "parseSingleFile: set mCardDetailMap successfully, aid、cardParser、parseType = "
                  + aid + ", " + cardParser + ", " + cardTransLogType);
            }
            break;
        }
        eventType = xmlPullParser.next();
      }
    } catch (IOException e) {
      Logger.e("CardXmlParser", "Exception:"+e.getMessage());
    } catch (XmlPullParserException e) {
      Logger.e("CardXmlParser", "Exception:"+e.getMessage());
    }finally{
      // The reader is closed whether parsing succeeded or not. Parse errors are only logged, and
      // the method still returns true.
      if(inputStreamReader != null){
        try {
          inputStreamReader.close();
        } catch (IOException e) {
          Logger.e("CardXmlParser", "Exception:"+e.getMessage());
        }
      }
    }
    return true;
  }

  private void putParser(String aid, CardParser cardParser, int cardTransLogType) {
    switch (cardTransLogType) {
      case 0:
        zeroTypeParsers.put(aid, cardParser);
        break;
      case 1:
        oneTypeParsers.put(aid, cardParser);
        break;
      case 2:
        twoTypeParsers.put(aid, cardParser);
        break;
      case 3:
        threeTypeParsers.put(aid, cardParser);
        break;
    }
  }
}

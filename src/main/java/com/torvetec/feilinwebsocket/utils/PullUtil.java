/*
 * Parses UTF-8 XML streams with the Android pull parser into beans: a list of Province objects,
 * each with a name and its city names, a list of Industry items with id, name and sub_name, or one
 * Province that collects the text of every item element. Each method steps through parser events
 * until END_DOCUMENT. It creates the current bean on a start tag, fills it from child element text
 * read with nextText, and adds it to the list on the matching end tag. Parser and stream errors
 * are not caught and reach the caller through the throws Exception clause.
 */
package com.torvetec.feilinwebsocket.utils;

import android.util.Xml;

import com.torvetec.feilinwebsocket.bean.Industry;
import com.torvetec.feilinwebsocket.bean.Province;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PullUtil{
    //pull解析省份城市数据

    public static List<Province> xmlParser(InputStream is) throws Exception {
        //1.制作一个解析器对象
        XmlPullParser parser = Xml.newPullParser();
        //2.初始化解析器对象
        parser.setInput(is, "utf-8");
        //3.触发事件
        int eventType = parser.getEventType();
        // The list is created only on START_DOCUMENT, the first event the pull parser reports, so
        // the end-tag branch below checks it for null before adding.
        List<Province> list = null;
        Province p = null;
        //处理事件
        while(eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<Province>();
                    break;
                case XmlPullParser.START_TAG:
                    // getAttributeValue(0) takes the first attribute of the province tag whatever
                    // its name, so the province name must be the first attribute; a tag with no
                    // attributes throws IndexOutOfBoundsException.
                    if("province".equals(parser.getName())){
                        p = new Province();
                        p.setName(parser.getAttributeValue(0));
                    }
                    if("name".equals(parser.getName())){
                        // A name element seen while no province is open is skipped, because p is
                        // null before the first province tag and after each one closes.
                        if(p != null){
                           // nextText returns the element's text and leaves the parser on that
                           // element's END_TAG, so the next() call at the end of the loop moves
                           // past it; it throws if the element contains child elements.
                           String city  = parser.nextText();
                            if (city!=null){
                                p.getList().add(city);
                            }

                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if("province".equals(parser.getName()) && list != null && p!=null){
                        list.add(p);
                        // Clearing p after adding means name tags that fall between provinces are
                        // not attached to the province that was just stored.
                        p = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return list;
    }
    //pull解析行业数据

    public static List<Industry> xmlParseIndustry(InputStream is) throws Exception {
        //1.制作一个解析器对象
        XmlPullParser parser = Xml.newPullParser();
        //2.初始化解析器对象
        parser.setInput(is, "utf-8");
        //3.触发事件
        int eventType = parser.getEventType();
        List<Industry> list = null;
        Industry industry = null;
        //处理事件
        while(eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    // Each item tag starts a fresh Industry; an unclosed previous item would
                    // simply be replaced and never added.
                    if("item".equals(parser.getName())){
                        industry = new Industry();
                    }
                    // After nextText the parser sits on this element's END_TAG, so getName still
                    // returns "id" and the name and sub_name checks below cannot also match in the
                    // same pass.
                    if("id".equals(parser.getName())){
                        if(industry != null){
                            String id  = parser.nextText();
                            if (id!=null){
                                industry.setId(id);
                            }
                        }
                    }
                    if("name".equals(parser.getName())){
                        if(industry != null){
                            String  name= parser.nextText();
                            if (name!=null){
                                industry.setName(name);
                            }
                        }
                    }
                    if("sub_name".equals(parser.getName())){
                        if(industry != null){
                            String  sub_name= parser.nextText();
                            if (sub_name!=null){
                                industry.setSub_name(sub_name);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // An Industry joins the list only on its item end tag, so an id, name or
                    // sub_name that is missing just leaves that field unset.
                    if("item".equals(parser.getName()) && list != null && industry!=null){
                        list.add(industry);
                        industry = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return list;
    }

    //pull解析城区列表
    public static Province xmlParserFuQing(InputStream is) throws Exception {
        //1.制作一个解析器对象
        XmlPullParser parser = Xml.newPullParser();
        //2.初始化解析器对象
        parser.setInput(is, "utf-8");
        //3.触发事件
        int eventType = parser.getEventType();
        Province p = null;
        //处理事件
        while(eventType != XmlPullParser.END_DOCUMENT){
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // One Province is created for the whole document; only its city list is filled
                    // and its name is never set.
                    p=new Province();
                    break;
                case XmlPullParser.START_TAG:

                    // Every item element contributes its text, at any depth, because there is no
                    // enclosing-tag check and the END_TAG case does nothing.
                    if("item".equals(parser.getName())){
                        if(p != null){
                            String city  = parser.nextText();
                            if (city!=null){
                                p.getList().add(city);
                            }

                        }
                    }

                    break;
                case XmlPullParser.END_TAG:

                    break;
            }
            eventType = parser.next();
        }
        return p;
    }
}

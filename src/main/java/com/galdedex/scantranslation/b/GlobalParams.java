/*
 * Holds app-wide values in one lazily created instance: persons read from a JSON asset, a cached
 * script asset, a font scale, a channel name and a font size mode read from preferences.
 * loadPersons parses the asset into sections and fills both a flat list and an ordered map keyed
 * by section index. Each accessor reloads whenever either collection is null or empty, so callers
 * need not load first. The two lookup methods translate between a person's name and language code
 * through the flat list.
 */
package com.galdedex.scantranslation.b;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdedex.scantranslation.Myapplication;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.entity.HeroPerson;
import com.galdedex.scantranslation.entity.Person;
import com.galdedex.scantranslation.entity.PersonList;
import com.galdedex.scantranslation.util.FileUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GlobalParams {

    public static GlobalParams getInstance() {
        // Created on first call; the private constructor makes this the only way to get an
        // instance.
        if(instance==null) {
            instance = new GlobalParams();
        }
        return instance;
    }

    /**
     * Section index mapped to that section's persons, in JSON order, in the shape SectionAdapter
     * takes.
     */
    protected LinkedHashMap<String, List<Person>> personsByIndex;
    private float scale = 2f;

    private String channelName = "default";

    private String scriptCache = null;

    private static GlobalParams instance = null;
    protected ArrayList<Person> persons;

    /**
     * constructor
     */
    private GlobalParams() {

    }

    public String getScript() {
        // A null cache, or one shorter than 10 characters, is read again from the asset, so a
        // short read is retried on the next call.
        if(scriptCache==null || scriptCache.length()<10) {
            scriptCache = FileUtil.readAssetFile(Myapplication.getContext(),"gg.js");
        }
        return scriptCache;
    }
    public void loadPersons(){
        Gson gson = new Gson();
        //依然用Gson解析数据
        Type type = new TypeToken<HeroPerson>(){}.getType();
        //需要解析的数据
        try {
            final String json = FileUtil.readAssetFile( Myapplication.getContext(), Myapplication.getContext().getString(R.string.person_json));
            //解析，把hero数据都赋值给hero实体类(heros)中
            final HeroPerson heroPerson = gson.fromJson(json,type);
            List<PersonList> sections = heroPerson.getSections();
            //实体类 所有item数据都是从heros中获得
            persons = new ArrayList<Person>();
            personsByIndex = new LinkedHashMap<String, List<Person>>();
            // Persons join the flat list in section order, and each section's list is stored under
            // its index. A repeated index keeps only the later list in the map, while both lists
            // stay in the flat list.
            for(int i = 0; i< sections.size(); i++){
                List<Person> list = sections.get(i).getPersons();
                persons.addAll(list);
                personsByIndex.put(sections.get(i).getIndex(),list);
            }
        } catch (Exception e) {
            Log.i("GlobalParams","initData error:"+e.getLocalizedMessage());
        }

    }
    public LinkedHashMap<String, List<Person>> getPersonsByIndex() {
        //单例模式 只初始化一次
        if(persons==null || persons.size()==0 || personsByIndex == null || personsByIndex.size()==0){
            loadPersons();
        }

        return personsByIndex;
    }
    public ArrayList<Person> getPersons() {
        if(persons==null || persons.size()==0 || personsByIndex == null || personsByIndex.size()==0){
            loadPersons();
        }
        return persons;
    }
    public String getLangCodeByName(String langName) {
        //单例模式 只初始化一次
        if(persons==null || persons.size()==0 || personsByIndex == null || personsByIndex.size()==0){
            loadPersons();
        }
        // The first exact name match wins; no match gives "auto".
        for(Person p:persons){
            if(p.getName().equals(langName)) {
                return p.getLangCode();
            }
        }
        return "auto";
    }

    public String getNameByLangCode(String code) {

        //单例模式 只初始化一次
        if(persons==null || persons.size()==0 || personsByIndex == null || personsByIndex.size()==0){
            loadPersons();
        }
        // The code must match exactly; no match falls back to the pref_default_autodetct string
        // resource.
        for(Person p:persons){
            if(p.getLangCode().equals(code)) {
                return p.getName();
            }
        }
        return Myapplication.getContext().getString(R.string.pref_default_autodetct);
    }

    /**
     * @return fontScale
     */
    public float getFontScale() {
        return scale;
    }

    public int getFontSizeMode() {
        // The mode is the value stored in "defaultcfg" under the pref_key_font_size2 key. "cn"
        // gives 0, "big" gives 1, and anything else, including no stored value, gives 2.
        String mode = SharedPrefsHelper.getInstance().getString("defaultcfg",
                Myapplication.getContext().getString(R.string.pref_key_font_size2));

        if(mode.equals("cn")) {
            return 0;
        }
        if(mode.equals("big")) {
            return 1;
        }
        return 2;
    }

    /**
     * @return channelName
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * @param channelName to set
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    /**
     * @param scale to set
     */
    public void setFontScale(float scale) {
        this.scale = scale;
    }
}

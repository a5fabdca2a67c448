/*
 * Translates text through two web services in turn: Google Translate first, then the Baidu
 * translation API, and returns the first result that holds at least one translated segment. The
 * Google path needs a request token, which it gets by running the script held by GlobalParams in
 * an embedded Rhino engine. It picks the .com or .cn host from two public availability flags that
 * callers set. Requests made through requestText share one cookie string, which each response's
 * Set-Cookie headers rewrite and the next call sends. A separate probe posts a short prefix of
 * text to Baidu's detection endpoint, and network or parsing failures are logged and turned into
 * null results.
 */
package com.galdedex.scantranslation.translate;

import android.util.Log;

import com.galdedex.scantranslation.b.GlobalParams;
import com.galdedex.scantranslation.entity.TranslationContent;
import com.galdedex.scantranslation.entity.TranslationRelation;
import com.galdedex.scantranslation.entity.TranslationResult;
import com.galdedex.scantranslation.util.StringUtil;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class Translator {
    /**
     * Lazily created shared instance; every caller of getInstance gets this object, so the cookie
     * and availability flags are shared across them too.
     */
    private static Translator instance = null;
    /**
     * Last set of cookies received by requestText, joined with "; "; null until a response carries
     * Set-Cookie, and replaced whole, not merged, by each later response that does.
     */
    protected String  cookie;
    /**
     * Host selection flags read by translateWithGoogle; .com wins when both are true, and with
     * both false (the default) the Google path returns null without sending any request.
     */
    public Boolean cnAvailable = false;
    public Boolean comAvailable = false;

    private Translator(){
    }
    public static Translator getInstance() {
        if (instance == null) {
            instance = new Translator();
        }
        return instance;
    }

    /**
     * Sends a GET, or a POST with formBody when bPost is true, and returns the body decoded as
     * UTF-8, or null if the call or reading fails. A fresh client with 10 s connect and 20 s read
     * timeouts is built per call, and the headers present a desktop browser.
     */
    private String requestText(String urlText, boolean bPost, FormBody formBody) {
        String ret = null;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Request.Builder builder = new Request.Builder()
                .url(urlText);
        if(cookie!=null && cookie.length()>0){
            builder.addHeader("Cookie", cookie);
        }
        builder.addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_1) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.0.1 Safari/605.1.15");
        builder.addHeader("Accept", "*/*");
        if(bPost){
            builder.post(formBody);
        }
        Request request = builder.build();

        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            // keep the returned cookies for the next request
            List<String> cookieHeader = response.headers().values("Set-Cookie");
            // Each Set-Cookie value is copied whole, attributes included, into one "; "-separated
            // string; e.g. headers "a=1; Path=/" and "b=2" become "a=1; Path=/; b=2". With no such
            // header the old cookie stays in place.
            if(cookieHeader!=null && cookieHeader.size() > 0){
                StringBuilder sbValue = new StringBuilder();
                for(int i =0;i<cookieHeader.size();i++){
                    String str = cookieHeader.get(i);
                    sbValue.append(str);
                    if(i<cookieHeader.size()-1){
                        sbValue.append("; ");
                    }
                }
                this.cookie = sbValue.toString();
            }

            // The body is read whatever the status code, so an error page comes back as text just
            // like a success.
            byte[] data = response.body().bytes();
            String html = new String(data, "UTF-8");
            Log.d("MormhEngine", "du ret html = " + html);

            ret = html;
        } catch (Exception e) {
            Log.d("MormhEngine", "Exception, " + e.getLocalizedMessage());
            e.getLocalizedMessage();
        }

        return ret;
    }

    /**
     * Runs sourceScript in a new Rhino scope, then calls its global function fname with args and
     * converts the return value to a String. The scope also exposes this Translator as javaContext
     * and its class loader as javaLoader. fname must name a function the script defines, or the
     * cast below throws and the exception reaches the caller.
     */
    private String evaluateScript(String sourceScript, String fname, Object[] args) {
        Context ctx = Context.enter();
        // Level -1 runs Rhino in interpreted mode, so no JVM bytecode is generated at runtime,
        // which the Android runtime could not load.
        ctx.setOptimizationLevel(-1);

        try {
            Scriptable scope = ctx.initStandardObjects();
            ScriptableObject.putProperty(scope, "javaContext", Context.javaToJS(this, scope));
            ScriptableObject.putProperty(scope, "javaLoader", Context.javaToJS(Translator.class.getClassLoader(), scope));

            ctx.evaluateString(scope, sourceScript, Translator.class.getSimpleName(), 1, null);

            Object jsFunctionObj = scope.get(fname, scope);
            Function jsFunction = (Function) jsFunctionObj;

            // Strings come back directly; wrapped Java objects and JS objects are asked for their
            // String default value; anything else, such as a JS number, goes through toString.
            Object result = jsFunction.call(ctx, scope, scope, args);
            if (result instanceof String) {
                return (String) result;
            } else if (result instanceof NativeJavaObject){
                return (String) ((NativeJavaObject)result).getDefaultValue(String.class);
            } else if (result instanceof NativeObject) {
                return (String) ((NativeObject)result).getDefaultValue(String.class);
            } else {
                return result.toString();
            }
        } finally {
            // Pairs with Context.enter on this thread and runs even when the script or the call
            // throws.
            Context.exit();
        }
    }

    /**
     * Maps the language codes callers pass in, the same ones sent unchanged to Baidu, to the codes
     * the Google endpoint takes; e.g. "kor" becomes "ko", "cht" becomes "zh-TW" and "heb" becomes
     * "iw". Unlisted codes such as "en", and null, pass through unchanged.
     */
    private String normalizeLangCode(String toLang) {
        if (toLang == null) {
            return toLang;
        } else if (toLang.equals("zh")) {
            toLang = "zh-CN";
        } else if (toLang.equals("yue")) {
            toLang = "zh-CN";
        } else if ((toLang.equals("jp"))) {
            toLang = "ja";
        } else if (toLang.equals("kor")) {
            toLang = "ko";
        } else if (toLang.equals("fra")) {
            toLang = "fr";
        } else if (toLang.equals("spa")) {
            toLang = "es";
        } else if (toLang.equals("ara")) {
            toLang = "ar";
        } else if (toLang.equals("bul")) {
            toLang = "bg";
        } else if (toLang.equals("est")) {
            toLang = "et";
        } else if (toLang.equals("dan")) {
            toLang = "da";
        } else if (toLang.equals("fin")) {
            toLang = "fi";
        } else if (toLang.equals("rom")) {
            toLang = "ro";
        } else if (toLang.equals("slo")) {
            toLang = "sl";
        } else if (toLang.equals("swe")) {
            toLang = "sv";
        } else if (toLang.equals("cht")) {
            toLang = "zh-TW";
        } else if (toLang.equals("vie")) {
            toLang = "vi";
        } else if (toLang.equals("hrv")) {
            toLang = "hr";
        } else if (toLang.equals("bos")) {
            toLang = "bs";
        } else if (toLang.equals("per")) {
            toLang = "fa";
        } else if (toLang.equals("fil")) {
            toLang = "tl";
        } else if (toLang.equals("lao")) {
            toLang = "lo";
        } else if (toLang.equals("lat")) {
            toLang = "la";
        } else if (toLang.equals("bur")) {
            toLang = "my";
        } else if (toLang.equals("epo")) {
            toLang = "eo";
        } else if (toLang.equals("ukr")) {
            toLang = "uk";
        } else if (toLang.equals("heb")) {
            toLang = "iw";
        }
        return toLang;
    }

    /**
     * Fetches the .cn home page without cookies and reports true only when the body exceeds 200
     * bytes; any exception, including a connect or read timeout, gives false. The result is
     * returned, not stored; nothing here sets cnAvailable.
     */
    public Boolean isGoogleCnReachable(){
        String urlText = "https://translate.google.cn";
        Boolean reachable = false;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Request.Builder builder = new Request.Builder()
                .url(urlText);
        builder.addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_1) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.0.1 Safari/605.1.15");
        builder.addHeader("Accept", "*/*");
        Request request = builder.build();

        Call call = client.newCall(request);
        try {
            Response response = call.execute();

            byte[] data = response.body().bytes();
            if(data.length > 200){
                reachable = true;
            }
        } catch (Exception e) {
            Log.d("MormhEngine", "Exception, " + e.getLocalizedMessage());
            e.getLocalizedMessage();
        }
        return reachable;
    }
    /**
     * Same probe for the .com host, but the threshold is 100 decoded characters rather than 200
     * bytes, and a short body is logged for inspection.
     */
    public Boolean isGoogleComReachable(){
        String urlText = "https://translate.google.com";
        Boolean reachable = false;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Request.Builder builder = new Request.Builder()
                .url(urlText);
        builder.addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_1) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.0.1 Safari/605.1.15");
        builder.addHeader("Accept", "*/*");
        Request request = builder.build();

        Call call = client.newCall(request);
        try {
            Response response = call.execute();

            byte[] data = response.body().bytes();
            String html = new String(data, "UTF-8");
            if(html.length() > 100){
                reachable = true;
            } else {
                Log.d("MormhEngine", "du ret html = " + html);
            }
        } catch (Exception e) {
            Log.d("MormhEngine", "Exception, " + e.getLocalizedMessage());
            e.getLocalizedMessage();
        }
        return reachable;
    }

    /**
     * Tries Google, then Baidu, and returns the first TranslationResult with at least one segment,
     * or null when both give nothing. A null from either helper makes the size check throw; the
     * catch logs it and moves on, so a Google null falls through to Baidu.
     */
    public TranslationResult translate(android.content.Context context,String text, String fromLang,String toLang){
        try{
            TranslationRelation googleResult = this.translateWithGoogle(context,text,fromLang,toLang);
            if(googleResult.getDataResult().getLstContent().size() >0){
                return googleResult.getDataResult();
            }
        }catch (Exception e){
            Log.e("MormhEngine","doOrderCrawlFanyi Exception: " + e.getLocalizedMessage());
        }

        try{
            TranslationRelation baiduResult = this.translateWithBaidu(context,text,fromLang,toLang);
            if(baiduResult.getDataResult().getLstContent().size() >0){
                return baiduResult.getDataResult();
            }
        }catch (Exception e){
            Log.e("MormhEngine","doOrderCrawlFanyi Exception: " + e.getLocalizedMessage());
        }

        return null;
    }
    /**
     * Asks Baidu's detection endpoint for the language of text and returns its "lan" code, or null
     * on empty input, an error value above zero, or any failure. A default OkHttpClient is used,
     * so neither the shared cookie nor the custom timeouts apply.
     */
    public String detectLanguage(String text) {
        String toLangCode = null;
        if (text == null || text.length() == 0) {
            return toLangCode;
        }

        // Only a prefix is sent: a 20-character text is cut to its first 14 characters, while a
        // text of exactly 15 characters is sent whole.
        if (text.length() > 15) {
            text = text.substring(0, 14);
        }

        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("query", text)
                .build();
        Request request = new Request.Builder()
                .url("https://fanyi.baidu.com/langdetect")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        try {
            String bdData = call.execute().body().string();
            JSONObject jsonObject = new JSONObject(bdData);

            int error = jsonObject.getInt("error");
            if(error <= 0){
                toLangCode = jsonObject.getString("lan");
                Log.d("MormhEngine", "toLangCode = " + toLangCode);
            } else {
                Log.d("MormhEngine", "error code = 0");
            }
        } catch (Exception e) {
            Log.d("MormhEngine", "Exception, " + e.getLocalizedMessage());
            e.getLocalizedMessage();
        }

        return toLangCode;
    }
    /**
     * Builds a Google web-app translate request and parses its nested-array reply into a
     * TranslationRelation. Returns null when no host is flagged, the reply is an empty array, or
     * any request or parsing step throws. The result keeps the caller's original fromLang and
     * toLang, not the normalized codes.
     */
    public TranslationRelation translateWithGoogle(android.content.Context context, String text, String fromLang,String toLang){
        TranslationRelation result = null;
        String googleFromLang = this.normalizeLangCode(fromLang);
        String googleToLang = normalizeLangCode(toLang);

        // the request token is computed by the "token" function of the loaded script
        Object[] args = {text};
        // Script errors here fall outside the try below, so they reach the caller as exceptions
        // rather than becoming null.
        String script = GlobalParams.getInstance().getScript();
        String tk = this.evaluateScript(script, "token", args);
        Log.d("MormhEngine","token = " + tk);

        String google_trans_url = "https://translate.google.com/translate_a/single?client=webapp&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=t&ssel=0&tsel=3&kc=0&hl=en&";
        String google_trans_cn_url = "https://translate.google.cn/translate_a/single?client=webapp&dt=at&dt=bd&dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=t&ssel=0&tsel=3&kc=0&hl=zh-CN&";

        // Both prefixes end in "&", so the format below appends the query parameters directly.
        String urlText = null;
        if(comAvailable) {
            urlText = google_trans_url;
        }
        else if(cnAvailable){
            urlText = google_trans_cn_url;
        }else{
            return null;
        }

        try {
            // E.g. fromLang "jp" and toLang "zh" give "sl=ja&tl=zh-CN"; only the text is
            // URL-encoded, and the token goes in as the script returned it.
            String url = String.format("%ssl=%s&tl=%s&tk=%s&q=%s", urlText,googleFromLang,googleToLang,tk,URLEncoder.encode(text, "UTF-8"));

            String ret = this.requestText(url, false, null);
            // A null ret from a failed request makes this constructor throw, and the catch turns
            // that into a null result.
            JSONArray jsonArray = new JSONArray(ret);
            if(jsonArray.length() == 0){
                Log.d("MormhEngine", "JSONArray is null, html resp: " + ret);
            } else {
                result = new TranslationRelation();
                TranslationResult data = new TranslationResult();
                data.setFromLang(fromLang);
                data.setToLang(toLang);

                // The first element holds the sentence segments; the other elements of the reply
                // are not read.
                JSONArray dataAry = jsonArray.getJSONArray(0);
                ArrayList<TranslationContent> lstcontent = new ArrayList<TranslationContent>();
                for(int i = 0; i < dataAry.length(); i++) {
                    // each entry is [translated text, source text, ...]
                    JSONArray ary = dataAry.getJSONArray(i);
                    // Entries shorter than two items, or where either string reads "null" (a JSON
                    // null), are skipped, so the list can end up empty, in which case translate
                    // falls back to Baidu.
                    if(ary.length() >= 2){
                        TranslationContent contentObj = new TranslationContent();
                        String fromStr = ary.getString(1);
                        String toStr = ary.getString(0);
                        if(!"null".equals(fromStr) && !"null".equals(toStr)){
                            contentObj.setToContent(toStr);
                            contentObj.setFromContent(fromStr);
                            lstcontent.add(contentObj);
                        }
                    }
                }
                data.setLstContent(lstcontent);

                 result.setDataResult(data);
            }
        } catch (Exception e) {
            Log.d("MormhEngine", "Exception, " + e.getLocalizedMessage());
            return null;
        }
        return result;
    }


    /**
     * Calls the Baidu translate API with a signed GET and maps each trans_result item (src, dst)
     * to a TranslationContent. fromLang and to are sent as given, not normalized, while the stored
     * codes come from the reply's from and to fields. Returns null on an empty signature, an
     * error_code in the reply, or any exception.
     */
    public TranslationRelation translateWithBaidu(android.content.Context context,String keyWord, String fromLang, String to) {
        TranslationRelation result = null;
        try {
            String appId = "YOUR_BAIDU_APP_ID";
            // num lies in [1, 10), so salt falls between 101,000,000 and just under 1,001,000,000,
            // within int range; e.g. num 2.5 gives 250,000,000 + 1,000,000 = 251,000,000.
            double num = Math.random()*9D+1D;
            int salt = (int)(100000000D*num) + 1000000;
            String securityKey = "YOUR_BAIDU_SECRET_KEY";

            // sign = md5(appId + query + salt + key)
            String signStr = md5Hex(appId+keyWord+salt+securityKey);
            if(StringUtil.isEmpty(signStr)){
                return null;
            }

            // Only the query is URL-encoded; the language codes, app id, salt and signature go
            // into the URL as they are.
            String str = URLEncoder.encode(keyWord, "UTF-8");

            String url = String.format("%s?q=%s&from=%s&to=%s&appid=%s&salt=%d&sign=%s","https://api.fanyi.baidu.com/api/trans/vip/translate", str, fromLang, to,appId,salt,signStr);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = client.newCall(request);

            byte[] data = call.execute().body().bytes();
            String html = new String(data, "UTF-8");
            Log.d("MormhEngine", "du ret html = " + html);

            JSONObject jsonObject = new JSONObject(html);
            // optString gives an empty string when error_code is absent, so only a reply carrying
            // that field is treated as an error.
            String errorCode = jsonObject.optString("error_code");
            if(!StringUtil.isEmpty(errorCode)){
                Log.d("MormhEngine","getBaiduFYAPI error: " + errorCode);
                return null;
            }

            result = new TranslationRelation();
            TranslationResult resultData = new TranslationResult();
            resultData.setFromLang(jsonObject.getString("from"));
            resultData.setToLang(jsonObject.getString("to"));

            JSONArray transResultArray = jsonObject.getJSONArray("trans_result");
            ArrayList<TranslationContent> lstcontent = new ArrayList<TranslationContent>();
            for(int i=0; i<transResultArray.length();i++){
                JSONObject transResultObject = transResultArray.getJSONObject(i);
                TranslationContent contentObj = new TranslationContent();
                String fromStr = transResultObject.getString("src");
                String toStr = transResultObject.getString("dst");

                contentObj.setFromContent(fromStr);
                contentObj.setToContent(toStr);
                lstcontent.add(contentObj);
            }
            resultData.setLstContent(lstcontent);

            result.setDataResult(resultData);
        } catch (Exception e) {
            Log.d("MormhEngine", "Exception, " + e.getLocalizedMessage());
            e.getLocalizedMessage();
            return null;
        }
        return result;
    }
    /**
     * Returns the MD5 digest of content as 32 lower-case hex characters, or an empty string if MD5
     * is unavailable. getBytes uses the platform default charset.
     */
    public String md5Hex(String content) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = content.getBytes();
            byte[] digest = messageDigest.digest(bytes);

            String result = "";
            for (byte b : digest) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"); single-digit
                // values get a leading zero, so 0x0A becomes "0a" rather than "a".
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    result += "0";
                }
                result += hex;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}

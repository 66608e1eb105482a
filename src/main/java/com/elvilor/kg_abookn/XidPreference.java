/*
 * Wraps one private SharedPreferences file so screens can save and read typed values, a login
 * record and a single cookie, with each write committed synchronously. put_main_value stores the
 * login record that get_main_value copies into static fields of Xidstory_main. put_cookie stores
 * one cookie's parts, which get_cookie and add_cookie rebuild into new PersistentCookieStore
 * objects assigned to Xidstory_main. add_cookie also reads Xidstory_main's xidid, studentgubun and
 * sitename, so those must be set before it runs. Every method uses the context captured by the
 * constructor, so an instance must be created first.
 */
package com.elvilor.kg_abookn;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.PersistentCookieStore;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

public class XidPreference {

	// 프리퍼런스 이름
    private final String PREF_NAME = "com.elvilor.kg_abookn"; 

    // 프리퍼런스 키값 ( 쿠키 + 사용자 정보 )
    public static final String PREF_MAIN_VALUE_ID = "PREF_MAIN_VALUE_ID";
    public static final String PREF_MAIN_VALUE_PASS = "PREF_MAIN_VALUE_PASS";
    public static final String PREF_MAIN_VALUE_NAME = "PREF_MAIN_VALUE_NAME";
    public static final String PREF_MAIN_VALUE_REID = "PREF_MAIN_VALUE_REID";
    public static final String PREF_MAIN_VALUE_SGUBUN = "PREF_MAIN_VALUE_SGUBUN";
    public static final String PREF_MAIN_VALUE_DEPTNAME = "PREF_MAIN_VALUE_DEPTNAME";
    public static final String PREF_MAIN_VALUE_MACID = "PREF_MAIN_VALUE_MACID";
    public static final String PREF_MAIN_VALUE_MACNAME = "PREF_MAIN_VALUE_MACNAME";
    public static final String PREF_MAIN_VALUE_HYEAR = "PREF_MAIN_VALUE_HYEAR";
    public static final String PREF_MAIN_VALUE_HSEMESTER = "PREF_MAIN_VALUE_HSEMESTER";
    /**
     * The four cookie keys describe a single cookie; put_cookie overwrites all four together, so
     * only the latest cookie is kept.
     */
    public static final String PREF_USER_AGREEMENT_COOKIE_NAME = "PREF_USER_AGREEMENT_COOKIE_NAME";
    public static final String PREF_USER_AGREEMENT_COOKIE_VALUE = "PREF_USER_AGREEMENT_COOKIE_VALUE";
    public static final String PREF_USER_AGREEMENT_COOKIE_DOMAIN = "PREF_USER_AGREEMENT_COOKIE_DOMAIN";
    public static final String PREF_USER_AGREEMENT_COOKIE_PATH = "PREF_USER_AGREEMENT_COOKIE_PATH";
	
    /**
     * Static, so creating any new XidPreference replaces the context for all instances; the
     * application context is kept rather than the screen's so no Activity is held alive by this
     * field.
     */
    static Context mContext;
    
    // 생성자
    // Context :: 현재 화면의 제어권자
    public XidPreference(Context context){
    	// 현재 화면의 context를 전달 받아 기억한다.
    	mContext = context.getApplicationContext();
    }
    
    // String 타입변수를 프리퍼런스 파일에 저장
    // Save String data
    public void put(String key, String value) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = pref.edit();

        edit.putString(key, value);    // 전달인자로 받은 키에 해당 value 저장 
        // commit writes to disk before returning, unlike apply, so the value is stored once put
        // returns unless the write failed.
        edit.commit();
    }
    // Boolean 타입변수를 프리퍼런스 파일에 저장
    public void put(String key, boolean value){    
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = pref.edit();

        edit.putBoolean(key, value);    // 전달인자로 받은 키에 해당 value 저장 
        edit.commit();
    }
   
    // Integer 타입변수를 프리퍼런스 파일에 저장
    public void put(String key, int value){
    	SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        edit.commit();
    }
    
    // 프리퍼런스에 저장된 데이터를 Key값을 이용하여 String 형태로 불러오기
    // 전달인자 defValue는 저장된 값을 불러오지 못했을 경우 반환할 문자열
    public String getValue(String key, String defValue){
    	SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try{
            // getString throws ClassCastException when the key holds another type, for example an
            // int saved with put(key, int); the catch turns that into defValue.
            return pref.getString(key, defValue);
        }
        catch(Exception e){
            return defValue;
        }
           
    }
    // 프리퍼런스에 저장된 데이터를 Key값을 이용하여 Integer 형태로 불러오기
    public int getValue(String key, int defValue){
    	SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try{
            // Same guard as the String reader: a key holding a String or boolean yields defValue
            // instead of an exception.
            return pref.getInt(key, defValue);
        }
        catch(Exception e){
            return defValue;
        }
           
    }
    // 프리퍼런스에 저장된 데이터를 Key값을 이용하여 Boolean 형태로 불러오기
    public boolean getValue(String key, boolean defValue) {
    	SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            // A key stored as a String or int makes getBoolean throw, and defValue is returned.
            return pref.getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
  
    // 자동 로그인 조건 저장
    public void put_main_value(String id,String pass,String name,String reid,String sgubun,String deptname,String macid, String macname) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        edit.putString(PREF_MAIN_VALUE_ID,id);    
        edit.putString(PREF_MAIN_VALUE_PASS,pass);
        edit.putString(PREF_MAIN_VALUE_NAME,name);
        edit.putString(PREF_MAIN_VALUE_REID,reid);
        edit.putString(PREF_MAIN_VALUE_SGUBUN,sgubun);
        edit.putString(PREF_MAIN_VALUE_DEPTNAME,deptname);
        edit.putString(PREF_MAIN_VALUE_MACID,macid);
        edit.putString(PREF_MAIN_VALUE_MACNAME,macname);
        edit.commit();
    }
    
     // 자동 로그인 조건을 불러와 Xidstory_main에 설정
    public void get_main_value(){    
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
 
        try{
            Xidstory_main.xidid = pref.getString(PREF_MAIN_VALUE_ID, "");
            Xidstory_main.xidpass = pref.getString(PREF_MAIN_VALUE_PASS, "");
            Xidstory_main.xidname = pref.getString(PREF_MAIN_VALUE_NAME, "");
            Xidstory_main.did = pref.getString(PREF_MAIN_VALUE_REID, "");
            // If SGUBUN is missing or not numeric, parseInt throws, the catch ends the method, and
            // xiddeptnm, mac_id and mac_name keep their old values while the four fields above are
            // already updated.
            Xidstory_main.studentgubun = Integer.parseInt(pref.getString(PREF_MAIN_VALUE_SGUBUN, ""));
            Xidstory_main.xiddeptnm = pref.getString(PREF_MAIN_VALUE_DEPTNAME, "");
            Xidstory_main.mac_id = pref.getString(PREF_MAIN_VALUE_MACID, "");
            Xidstory_main.mac_name = pref.getString(PREF_MAIN_VALUE_MACNAME, "");
        }
        catch(Exception e){
        	// 값이 없거나 숫자가 아니면 무시
        }	           
    }

    // 쿠키 정보 저장
    public void put_cookie(String name, String value, String domain, String path) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(PREF_USER_AGREEMENT_COOKIE_NAME,name);    
        edit.putString(PREF_USER_AGREEMENT_COOKIE_VALUE,value);
        edit.putString(PREF_USER_AGREEMENT_COOKIE_DOMAIN,domain);
        edit.putString(PREF_USER_AGREEMENT_COOKIE_PATH,path);
        edit.commit();
    }
    // 저장된 쿠키 정보로 쿠키를 만들고 쿠키 저장소를 새로 생성
    public void get_cookie(){    
    	SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try{
         	// The name and value come from put_cookie's stored parts; any part never stored falls
         	// back to an empty default.
         	BasicClientCookie cookie1 = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME, ""), pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
         	cookie1.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
    		cookie1.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, ""));
    		// Version 0 marks a Netscape-style cookie rather than an RFC 2965 one.
    		cookie1.setVersion(0); 		

    		cookie1.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH, ""));
    		// A new store is assigned on each call and the restored cookie is added to it.
    		Xidstory_main.myCookieStoremain = new PersistentCookieStore(mContext);
    		Xidstory_main.myCookieStoremain.addCookie(cookie1);
        }
        catch(Exception e){
        	// 무시
        }	        
    }  
    // 저장된 쿠키와 암호화된 클라이언트타입 쿠키를 만들고 임시 쿠키 저장소를 새로 생성
    public void add_cookie(){    
    	SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    	// Any exception while building either cookie ends the method silently; the first cookie
    	// may already be in the new temp store while the second is not.
    	try{
         	BasicClientCookie cookie1 = new BasicClientCookie(pref.getString(PREF_USER_AGREEMENT_COOKIE_NAME, ""), pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
         	cookie1.setValue(pref.getString(PREF_USER_AGREEMENT_COOKIE_VALUE, ""));
    		cookie1.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, ""));
    		cookie1.setVersion(0); 		

    		cookie1.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH, ""));
    		// Same restored cookie as get_cookie, but placed in tempCookieStoremain so
    		// myCookieStoremain is left untouched.
    		Xidstory_main.tempCookieStoremain=new PersistentCookieStore(mContext);
    		Xidstory_main.tempCookieStoremain.addCookie(cookie1);
            long now=System.currentTimeMillis();
    		Date ndate = new Date(now);
    		// The pattern always yields 14 digits of local time, four for year and two for each of
    		// the other fields.
    		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);		
    		String formatDate = sdfNow.format(ndate);

    		// 날짜 문자열을 뒤집는다
    		int len=formatDate.length();
    		String temp=formatDate;
    		String encrFormatDate="";
    		// Builds the reversed string one character at a time: len starts at 14 and
    		// substring(len-1, len) takes the last remaining character, so 12345678901234 becomes
    		// 43210987654321.
    		while(len>0){
    			encrFormatDate=encrFormatDate+temp.substring(len-1,len);
    			len--;
    		}	
    		 
    		 String strosdata = "";
    	 	 // studentgubun 1 selects STUDENT; every other value selects the PROFFESOR label.
    	 	 if(Xidstory_main.studentgubun == 1)
    	     {
    	      strosdata = "STUDENT";
    	     }
    	     else
    	     {
    	      strosdata = "PROFFESOR";
    	     }
    		String sitename = Xidstory_main.sitename;
    		// The plain text is reversed time, user id, site name, role and forward time joined by
    		// commas, for example 43210987654321,u1,site,STUDENT,12345678901234.
    		String s1 =encrFormatDate+","+Xidstory_main.xidid+","+sitename+","+strosdata+","+formatDate;

    		kisa myencr = new kisa();
    		
    		// sencrypt is called again on the same input by setValue below, and that second result
    		// is the value the cookie keeps.
    		BasicClientCookie cookie = new BasicClientCookie("xidstory_client_type", myencr.sencrypt(s1));
    		cookie.setValue(myencr.sencrypt(s1)); 		
    		// Domain and path are taken from the stored cookie so both cookies match the same
    		// requests.
    		cookie.setDomain(pref.getString(PREF_USER_AGREEMENT_COOKIE_DOMAIN, ""));
    		cookie.setVersion(0); 		
    		cookie.setPath(pref.getString(PREF_USER_AGREEMENT_COOKIE_PATH, ""));
    		Xidstory_main.tempCookieStoremain.addCookie(cookie);
    	}
    	catch(Exception e){
    		// 무시
    	}
    }


}

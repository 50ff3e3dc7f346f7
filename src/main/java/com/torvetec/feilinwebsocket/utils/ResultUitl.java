/*
 * Turns JSON response strings into flat Map<String, String> objects, lists of such maps, string
 * lists or JSONObject lists, and reads single fields from them. jsonToMap stores each value as its
 * toString text, so nested objects and arrays stay JSON text that other methods parse again with
 * jsonToMap or JSONArray. getData is the common field reader and turns a missing key or a JSON
 * null into an empty string. Most methods print parse errors and return an empty or partly filled
 * result, but several list methods return null instead. The file ends with small index helpers for
 * string arrays.
 */
package com.torvetec.feilinwebsocket.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultUitl {

	/**
	 * The nested object comes back as JSON text and is parsed a second time; if companyInfo is
	 * absent, getData gives "" and that second parse fails, so the result is an empty map.
	 */
	public static Map<String, String> getCompanyInfo(String result) {
		Map<String, String> resultMap = jsonToMap(result);
		return jsonToMap(getData(resultMap, "companyInfo"));
	}

	/**
	 * 
	 * @Description: 获取Map中关于列表的部分
	 * @param resultMap
	 * @param tagert
	 * @return List<Map>
	 */
	public static List<Map> getList(Map resultMap, String tagert) {
		List<Map> lists = new ArrayList<Map>();
		// Each array element read with getString yields its JSON text, which jsonToMap turns into
		// a map; a missing key or a non-array value leaves the list empty.
		String listString = getData(resultMap, tagert);
		Map map;
		try {
			JSONArray jArray = new JSONArray(listString);
			if (jArray != null && jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					String mapStirng = jArray.getString(i);
					map = jsonToMap(mapStirng);
					if (map != null) {
						lists.add(map);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}

	public static int getApplyStatus(String result) {
		Map resultMap = jsonToMap(result);
		// The field text, for example "2" from {"applyStatus":2}, is converted by UnitUtil.toInt.
		return UnitUtil.toInt(getData(resultMap, "applyStatus"));
	}

	public static int getCertificationStatus(String result) {
		Map resultMap = jsonToMap(result);
		return UnitUtil.toInt(getData(resultMap, "certificationStatus"));
	}

	public static boolean getStatecode(String result) {
		// The code starts at -1, so an empty result, a missing code or any exception leaves it
		// nonzero and the method returns false; only a code that reads as 0 returns true.
		int code = -1;
		try {

			if (!TextUtils.isEmpty(result)) {
				Map resultMap = jsonToMap(result);
				code = UnitUtil.toInt(getData(resultMap, "code"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code == 0;
	}

	public static String getStatecodeStr(String result) {
		boolean stateCode = getStatecode(result);
		if (!stateCode) {
			Map resultMap = jsonToMap(result);
			getData(resultMap, "msg");
		}
		// Returns the msg field of the response whatever its code, or "" when msg is absent or
		// null.
		return getData(jsonToMap(result), "msg");
	}

	public static String getMsg(String result) {
		return getData(jsonToMap(result), "msg");
	}

	public static Map getContent(String result) {
		Map resultMap = jsonToMap(result);
		return jsonToMap(getData(resultMap, "data"));
	}

	public static String getTargetStr(String result, String Target) {
		Map resultMap = jsonToMap(result);
		return getData(resultMap, Target);
	}

	public static Map jsonToMap(String json) {
		Map<String, String> map = null;
		try {
			// The map is created before parsing, so a JSONException returns an empty or partly
			// filled map rather than null.
			map = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(json);
			Iterator<?> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				// Values are stored as text: {"a":1,"b":{"c":2},"d":null} maps to a="1",
				// b="{"c":2}" and d="null", and getData later reads d as "".
				String value = jsonObject.get(key).toString();
				map.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	public static String listToJsonArray(List<Map> datas) {
		JSONArray mJsonArray = new JSONArray();
		for (int i = 0; i < datas.size(); i++) {
			Map<String, String> itemMap = datas.get(i);
			Iterator<Map.Entry<String, String>> iterator = itemMap.entrySet()
					.iterator();
			JSONObject object = new JSONObject();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				try {
					// An entry whose put throws JSONException is skipped, so the output object can
					// have fewer keys than the map.
					object.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {
				}
			}
			mJsonArray.put(object);
		}
		return mJsonArray.toString();
	}

	public static List<Map> getLists(String result) {
		List<Map> lists = new ArrayList<Map>();
		Map map;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONArray jArray = new JSONObject(result)
						.getJSONArray("data");
				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						String data = jArray.getString(i);
						map = jsonToMap(data);
						if (map != null) {
							lists.add(map);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lists;
	}

	public static List<Map> getTargetLists(String result, String target) {
		List<Map> lists = new ArrayList<Map>();
		Map map;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonRoot = new JSONObject(result);
				JSONArray jArray = jsonRoot.getJSONArray(target);
				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						String data = jArray.getString(i);
						map = jsonToMap(data);
						if (map != null) {
							lists.add(map);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lists;
	}

	/**
	 * 
	 * @Description:通过用户映射关系Map和对应的key,返回一个对应名称的Map
	 * @param data
	 * @param target
	 * @return Map
	 */
	public static Map getTargetMap(Map data, String target) {
		// Starts from an empty HashMap so a missing or empty field gives an empty map, never null.
		Map result = new HashMap();
		String resutStr = getData(data, target);
		if (!TextUtils.isEmpty(resutStr)) {
			result = jsonToMap(resutStr);
		}
		return result;
	}

	public static List<Map> getAppLists(String result) {
		List<Map> lists = new ArrayList<Map>();
		Map map;
		if (!TextUtils.isEmpty(result)) {
			try {
				// Unlike getLists, the response root itself must be a JSON array.
				JSONArray jArray = new JSONArray(result);
				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						String data = jArray.getString(i);
						map = jsonToMap(data);
						if (map != null) {
							lists.add(map);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lists;
	}

	public static String getString(String result,String dataName) {
		String data = "";
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonRoot = new JSONObject(result);
				// A missing key throws JSONException and the method returns ""; numeric values
				// come back as their text.
				data = jsonRoot.getString(dataName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 
	 * @Description:获取picks列表
	 * @param result
	 * @return List<Map>
	 */
	public static List<Map> getPicks(String result) {
		List<Map> lists = new ArrayList<Map>();
		Map map;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONArray jArray = new JSONObject(result)
						.getJSONArray("picks");
				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						String data = jArray.getString(i);
						map = jsonToMap(data);
						if (map != null) {
							lists.add(map);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lists;
	}

	/**
	 * 
	 * @Description:获取用户列表
	 * @param result
	 * @return List<JSONObject>
	 */
	public static List<JSONObject> getMapUsers(String result) {
		List<JSONObject> list = null;
		try {
			// getRecords returns null when records is missing, and the following getJSONArray call
			// then throws NullPointerException, which this catch absorbs, so the result is null,
			// not an empty list.
			list = getJSONArrays(getJSONArray(result, "users"));
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 
	 * @Description:获取公司列表
	 * @param result
	 * @return List<JSONObject>
	 */
	public static List<JSONObject> getMapCompanies(String result) {
		List<JSONObject> list = null;
		try {
			list = getJSONArrays(getJSONArray(result, "companies"));
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 根据传入的jsonarray转化为list
	 * 
	 * @param jArray
	 * @return
	 */
	public static List<JSONObject> getJSONArrays(JSONArray jArray) {
		// Returns null for a null or empty array; if an element is not an object, the catch keeps
		// only the objects read before it.
		List<JSONObject> lists = null;
		JSONObject data;
		try {
			if (jArray != null && jArray.length() > 0) {
				lists = new ArrayList<JSONObject>();
				for (int i = 0; i < jArray.length(); i++) {
					data = jArray.getJSONObject(i);
					lists.add(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * 
	 * @Description:根据类型获取对应的Json
	 * @param data
	 * @param type
	 * @return List<Map>
	 */
	public static List<Map> getJSONArrays(JSONObject data, String type) {

		List<Map> mapList = null;
		try {
			// The array is written back to text and parsed again by getJSONArrayLists, which
			// returns null if the array is empty.
			JSONArray jsonArray = data.getJSONArray(type);
			mapList = getJSONArrayLists(jsonArray.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mapList;
	}

	private static JSONArray getJSONArray(String result, String key) {
		JSONArray jArray = null;
		try {
			jArray = getRecords(result).getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jArray;
	}

	private static JSONObject getRecords(String result) {
		JSONObject object = null;
		try {
			object = new JSONObject(result).getJSONObject("records");
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * 
	 * @Description:把json数组字符串转换为Map列表
	 * @param result
	 * @return List<Map>
	 */
	public static List<Map> getJSONArrayLists(String result) {
		// In contrast to getAppLists, which returns an empty list, empty input or an empty array
		// gives null here.
		List<Map> lists = null;
		Map map;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONArray jArray = new JSONArray(result);
				if (jArray != null && jArray.length() > 0) {
					lists = new ArrayList<Map>();
					for (int i = 0; i < jArray.length(); i++) {
						String data = jArray.getString(i);
						map = jsonToMap(data);
						if (map != null) {
							lists.add(map);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lists;
	}

	public static List<String> getStringList(String result) {
		List<String> list = new ArrayList<String>();
		try {
			// Each element is added as its toString text, so numbers become "1" and nested objects
			// become JSON text.
			JSONArray jsonArray = new JSONObject(result).getJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					list.add(jsonArray.get(i).toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static List<String> getStringList(Map data, String key) {
		List<String> list = new ArrayList<String>();
		try {
			String listStr = getData(data, key);
			if (!TextUtils.isEmpty(listStr)) {

				JSONArray jsonArray = new JSONArray(listStr);
				if (jsonArray != null && jsonArray.length() > 0) {
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						list.add(jsonArray.get(i).toString());
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static boolean isSuccess(String result) {
		boolean success = false;
		try {
			// getStatecode already catches its own exceptions, and this catch adds a second guard.
			success = getStatecode(result);
		} catch (Exception e) {
		}
		return success;
	}

	public static String getData(Map data, String key) {
		String result = "";
		if (data != null && data.containsKey(key)) {
			// Concatenating into the empty string turns any stored value into text, so a stored
			// Java null or the text "null" both end up as "".
			result += data.get(key);
			if (result.equals("null"))
				result = "";
		}

		return result;
	}

	/*
	 * 获取到listMap求返回一个list数据
	 */
	public static List<Map> getListMap(JSONObject data, String type) throws JSONException {
		// Unlike getJSONArrays with the same arguments, a missing or non-array key throws
		// JSONException to the caller.
		JSONArray jsonArray = data.getJSONArray(type);
		List<Map> mapList = getJSONArrayLists(jsonArray.toString());
		return mapList;
	}
	/**
	 *  获取到一个自定数组中的index值
	 * @param arras
	 * @param str
	 * @return
     */
	public static int getIndex1(String[] arras, String str) {
		for (int index = 0; index < arras.length; index++) {
			if (arras[index].equals(str)) {
				// One-based: for {"a","b"} and "b" this gives 2; a value not found gives 1, the
				// same as a match on the first element.
				return index + 1;
			}
		}
		return 1;
	}
	public static int getIndex(String[] arras, String str) {
		for (int index = 0; index < arras.length; index++) {
			if (arras[index].equals(str)) {
				return index;
			}
		}
		// Zero-based counterpart of getIndex1; a value not found gives 0, the same as a match on
		// the first element.
		return 0;
	}
	public static  String getIndexOfString(String[] arras,String str){
		String result ;
		try {
			int index=Integer.parseInt(str);
			result= arras[index];
		}catch (Exception e){
			// A non-numeric or out-of-range string falls back to the first element: with
			// {"x","y"}, "1" gives "y" and "5" gives "x".
			result= arras[0];
		}
		return result;

	}
}

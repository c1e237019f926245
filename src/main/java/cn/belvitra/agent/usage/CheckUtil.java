/*
 * Static helpers for an Android app. They cover text checks, input watchers for EditText fields,
 * network and SIM checks, timestamp formatting and parsing, money formatting, JSON-to-map
 * conversion and reading a text asset. Many methods build on isEmpty, which depends on trim.
 * Failures are shown through setEditTextError (an error icon on the field) or through toasts. The
 * only state kept between calls is the view-holder cache that get stores in a view's tag.
 */
package cn.belvitra.agent.usage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtil {

	// 判断字符串是否为空
	public static boolean isEmpty(CharSequence str) {
		// Returns true for null or zero-length input, for input made only of ASCII or full-width
		// spaces (trim leaves ""), and for the literal "null" after trimming, so " null " counts
		// as empty.
		if(TextUtils.isEmpty(str)||"".equals(CheckUtil.trim(str.toString()))||"null".equals(CheckUtil.trim(str.toString()))){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Replaces anything isEmpty rejects with "0", so "null" or "  " gives "0"; any other input
	 * comes back unchanged and untrimmed.
	 */
	public static String getStringStr(String str){
		if(isEmpty(str)){
			return "0";
		}else{
			return str;
		}
	}

	/** 检查userText输入框是否为空 */
	public static boolean checkEditTextEmpty(Activity activity, EditText editText,
			String msg) {
		boolean state = false;
		// Returns true when the field fails the check. String.trim runs first, and isEmpty then
		// also catches full-width spaces and "null".
		String userName = editText.getText().toString().trim();
		if (isEmpty(userName)) {
			CheckUtil.setEditTextError(activity, editText, msg);
			editText.requestFocus();
			state = true;
		}
		return state;
	}

	// 给editext添加监听       判断int num长度，imageView控件，判断boolean ignoreRemove是否去掉删除按钮
	public static void addlistenerForEditText(final EditText editText, final ImageView imageView, final int num,
			final boolean ignoreRemove) {

		// After each edit the watcher shows or hides the clear icon, unless ignoreRemove is set,
		// and then caps the text length.
		editText.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;
			private final int passwordNum = num;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!ignoreRemove) {
					if (s.length() > 0) {
						imageView.setVisibility(View.VISIBLE);
					} else {
						imageView.setVisibility(View.GONE);
					}
				}

				/** 正则表达式   只能输入英文和英文标点符号 */
				String regex = "[a-zA-Z']{1,50}";

				// Text of 1 to 50 letters or apostrophes takes the first branch; any other text,
				// including empty text, is limited to num characters.
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(s.toString());
				if (m.matches()) {
					/** 长度改变为50 */
					selectionStart = editText.getSelectionStart();
					selectionEnd = editText.getSelectionEnd();
					if (s.length() > 50) {
						if (selectionStart > 0 && selectionEnd > 0) {
							// Deletes from one before the cursor through the selection end, which
							// removes the char just typed. With num 6, "abcdef1" and the cursor at
							// 7, index 6 goes and "abcdef" is left. The setText call runs this
							// watcher again, but the text is then within the limit.
							s.delete(selectionStart - 1, selectionEnd);
							int tempSelection = selectionEnd;
							editText.setText(s);
							editText.setSelection(tempSelection);
						}
					}
				} else {
					selectionStart = editText.getSelectionStart();
					selectionEnd = editText.getSelectionEnd();
					if (s.length() > passwordNum) {
						if (selectionStart > 0 && selectionEnd > 0) {
							s.delete(selectionStart - 1, selectionEnd);
							int tempSelection = selectionEnd;
							editText.setText(s);
							editText.setSelection(tempSelection);
						}
					}
				}
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides the icon when ignoreRemove
				// is false.
				editText.requestFocus();
				editText.setText("");
			}
		});
	}

	// / 判断手机号码 11位 1开头 且全是数字
	public static boolean isPhoneStyle(String str) {
		boolean boo = false;
		if (!CheckUtil.isEmpty(str)) {
			// Passes only an 11-char, all-digit string whose first char is '1'; a leading '+'
			// fails isDigitsOnly.
			if (android.text.TextUtils.isDigitsOnly(str)
					&& str.length() == 11 && str.substring(0, 1).equals("1")
					) {
				boo = true;
			} else {
				boo = false;
			}
		}
		return boo;
	}

	// / 判断座机号码
	public static boolean isTelStyle(String str) {
		boolean boo = false;
		// Needs more than 9 chars and a leading '0'. If there is a dash, the first one must sit at
		// index 3 or 4, after an area code of 3 or 4 chars. "010-1234567" passes. Other characters
		// are not checked.
		if (!CheckUtil.isEmpty(str) && str.length()>9 && str.startsWith("0") && (!str.contains("-") || str.indexOf("-")==3 || str.indexOf("-")==4 )) {
			boo = true;
		} else {
			boo = false;
		}
		return boo;
	}

	// 判断android特定类型的输入框 内容是否小于特定长度
	public static boolean checkEditTextLength(Activity activity, EditText eText,
			int leng, String msg, boolean isShow) {
		boolean state = false;
		// Returns true when the trimmed text is shorter than leng. The field takes focus even when
		// isShow hides the error.
		String etext = eText.getText().toString().trim();
		int leg = etext.length();
		if (leg < leng) {
			if (isShow) {
				setEditTextError(activity, eText, msg);
			}
			eText.requestFocus();
			// 获取光标
			eText.setSelection(leg);
			state = true;
		}
		return state;
	}

	// / 判断手机号码 11位 1开头 且全是数字
	public static boolean checkPhoneStyle(Activity activity, EditText etext,
			boolean isShow) {
		// Unlike checkEditTextLength and checkEditTextEmpty, this returns true when the input is
		// valid.
		boolean msg = isPhoneStyle(etext.getText().toString());
		if (!msg) {
			if (isShow) {
				CheckUtil
						.setEditTextError(activity, etext, "请输入正确的手机号码");
			}
			etext.requestFocus();
		}
		return msg;
	}

	// 检查当前网络是否可用
	public static boolean isNetworkAvailable(Context context, boolean isToast) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				// Returns true as soon as any network reports CONNECTED. The toast is shown only
				// when none does and context is non-null.
				NetworkInfo[] infos = cm.getAllNetworkInfo();
				if (infos != null) {
					for (int i = 0; i < infos.length; i++) {
						if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
			if (isToast) {
				ToastUser.showToastShort(context, "网络不可用");
			}
		}
		return false;
	}

	/**
	 * 半角转全角
	 * @param input String.
	 * @return 全角字符串
	 */
	public static String ToSBC(String input) {
		// 半角转全角：
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// A space (32) becomes the ideographic space U+3000 (12288). Any other char below 127
			// is shifted by 65248 into the fullwidth block, so 'A' (65) becomes 65313, U+FF21.
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}
			if (c[i] < 127)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}

	/** 去除字符串中文空格字符，并转换成字符串 防数据异常 */
	public static String trim(String str) {
		if (str == null)
			str = "";
		else {
			int s = 0;
			int len = str.length();
			while (s < len && (str.charAt(s) == ' ' || str.charAt(s) == '　')) {
				s++;
			}
			while (s < len && (str.charAt(len - 1) == ' ' || str.charAt(len - 1) == '　')) {
				len--;
			}
			if ((s > 0) || (len < str.length())) {
				str = str.substring(s, len);
			}
		}
		return str;
	}

	public static void setEditTextError(Context context, EditText editText,
			String msg) {
		Drawable errorIcon = context.getResources().getDrawable(
				R.drawable.seterror_icon);
		// TextView.setError draws the icon only if its bounds are already set, so they are set to
		// the intrinsic size here.
		errorIcon.setBounds(new Rect(0, 0, errorIcon.getIntrinsicWidth(),
				errorIcon.getIntrinsicHeight()));
		editText.setError(msg, errorIcon);
	}

	// 获取当前时间 2014-12-31 10:26
	public static String getNowTime() {
		// Formats with the device's default time zone and locale, as do the other date helpers
		// here.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 获取系统时间
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}

	// 获取当前时间 2014-12-31
	public static String getNowTime2() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 获取系统时间
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}

	// 获取当前时间 2014-12
	public static String getNowTime3() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		// 获取系统时间
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// Caches child views in a SparseArray stored as the parent's tag, so that tag must not
		// hold anything else or the cast fails. Later lookups of the same id skip findViewById,
		// but a null result is searched again.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

	/** 检查服务器返回的字符串信息 */
	public static boolean isResStrError(Context context, String responseString) {
		boolean state = false;
		// Returns true on failure and shows a toast. Only the first and last chars are checked, so
		// a JSON array body "[...]" is rejected.
		if (CheckUtil.isEmpty(responseString) || !responseString.startsWith("{")
				|| !responseString.endsWith("}")) {
			CheckUtil.showToastShortError(context, "数据异常");
			state = true;
		}
		return state;
	}

	public static void showToastShortError(Context context, String infoString) {
		if (context != null) {
			// A blank message falls back to a generic server-error toast.
			if (CheckUtil.isEmpty(infoString)) {
				ToastUser.showToastShort(context, "服务器错误,请重试");
			} else {
				ToastUser.showToastShort(context, infoString);
			}
		}
	}

	/** 去除小数点及其后面的部分 */
	public static String StrTrim(String str) {
		if (isEmpty(str))
			return "";
		try {
			// Keeps what precedes the first '.', so "12.50" gives "12" and ".5" gives "".
			if (str.indexOf(".") != -1) {
				str = str.substring(0, str.indexOf("."));
			}
		} catch (Exception e) {
		}
		return str;
	}

	// 获取时间
	public static String getStrTime(String cc_time) {
		if (isEmpty(cc_time))
			return "";
		// yyyy年MM月 dd日 HH时 mm分 sss秒 SSS毫秒
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		// getStrTime and getStrTime_Short take seconds and multiply by 1000; the _long, _short,
		// _month, _long_year and _long_all variants take milliseconds. Non-numeric input throws
		// NumberFormatException from Long.valueOf.
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}
	// 获取时间
	public static String getStrTime_Short(String cc_time) {
		if (isEmpty(cc_time))
			return "";
		// yyyy年MM月 dd日 HH时 mm分 sss秒 SSS毫秒
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));
	}

	/**
	 * 已知一个时间，输出时分。例：05:06,00:09
	 * @param cc_time
	 * @return
	 */
	public static String getHours_Minutes(String cc_time) {
		if (isEmpty(cc_time))
			return "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(Long.parseLong(cc_time));

		// Input is in milliseconds. Hours and minutes are zero-padded, so hour 5 and minute 6 give
		// "05:06".
		String strMinuts=calendar.get(Calendar.MINUTE)>=10?calendar.get(Calendar.MINUTE)+"":"0"+calendar.get(Calendar.MINUTE);
		String strHours=calendar.get(Calendar.HOUR_OF_DAY)>=10?calendar.get(Calendar.HOUR_OF_DAY)+"":"0"+calendar.get(Calendar.HOUR_OF_DAY);
		return strHours + ":" + strMinuts;
	}


	/**
	 * 根据时间戳获取时间
	 * 
	 * @param cc_time
	 * @return
	 */
	public static String getStrTime_long(String cc_time) {
		if (isEmpty(cc_time))
			return "";

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time));
	}
	/**
	 * 根据时间戳获取时间 -简洁
	 * 
	 * @param cc_time
	 * @return
	 */
	public static String getStrTime_short(String cc_time) {
		if (isEmpty(cc_time))
			return "";

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time));
	}
	
	/**
	 * 根据时间戳获取时间
	 * 
	 * @param cc_time
	 * @return
	 */
	public static String getStrTime_month(String cc_time) {
		if (isEmpty(cc_time))
			return "";

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time));
	}
	
	/**
	 * 根据时间戳获取时间
	 * 
	 * @param cc_time
	 * @return
	 */
	public static String getStrTime_long_year(String cc_time) {
		if (isEmpty(cc_time))
			return "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time));
	}
	
	/**
	 * 获取 年-月 -日 时间 精确到分钟, 例：2014-10-06 10:06
	 * 
	 * @param cc_time
	 * @return
	 */
	public static String getStrTime_long_all(String cc_time) {
		if (isEmpty(cc_time))
			return "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time));
	}
	
	/**判断字符串，如果为空变为空字符串*/
	public static String nullToEmpty(String inputStr){
		if(isEmpty(inputStr)){
			return "";
		}
		return inputStr;
	}

	/** 将时间字符串转换为毫秒 */
	public static String getTime(String user_time) {
		// Returns null when parsing fails. Otherwise "2014-12-31 10:26" gives epoch milliseconds,
		// read in the default time zone, as a decimal string.
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	public static boolean getSimState(Context mContext) {
		TelephonyManager manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		int absent = manager.getSimState();
		// Returns false with a toast when the SIM is absent or airplane mode is on. Any other SIM
		// state, such as not ready, counts as usable.
		if (1 == absent) {// = TelephonyManager.SIM_STATE_ABSENT
			ToastUser.showToastShort(mContext, "请确认sim卡是否插入或者sim卡暂时不可用！");
			return false;
		} else {
			// 比较Settings.System.AIRPLANE_MODE_ON的值是否为1
			boolean isAirplaneMode = Settings.System.getInt(
					mContext.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			if (isAirplaneMode) {
				ToastUser.showToastShort(mContext,
						"请确认飞行模式是否关闭或者sim卡暂时不可用！");
				return false;
			} else {
				return true;
			}
		}
	}

	/** 将时间字符串转换为毫秒 */
	public static String getTime2(String user_time) {
		String re_time = null;
		// Same as getTime, but the input must include seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	/** 去除小数点后*/
	public static String Formatmoney(String money) {
		String s;
		try {
			// The "#" pattern rounds to a whole number with DecimalFormat's default HALF_EVEN
			// mode, so "12.5" gives "12" and "13.5" gives "14". Unparseable input is returned as
			// is, and null becomes "null".
			DecimalFormat format = new DecimalFormat("#");
			String wallet = format.format(Double.valueOf(money));
			s = "" + wallet;
		} catch (Exception e) {
			s = ""+money;
		}

		if(s.startsWith(".")){
			s = s.replace(".","0.");
		}
		return s;
	}

	/** 保留两位小数点*/
	public static String FormatCoupon(String money) {
		String s;
		try {
			// "#.00" always prints two decimals but no integer digit for values below 1, so 0.5
			// becomes ".50", which the next check turns into "0.50".
			DecimalFormat format = new DecimalFormat("#.00");
			String wallet = format.format(Double.valueOf(money));
			s = "" + wallet;
		} catch (Exception e) {
			s = ""+money;
		}

		if(s.startsWith(".")){
			s = s.replace(".","0.");
		}
		return s;
	}

	// 将json格式的字符串解析成Map对象
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static TreeMap<String, Object> parseJSON2Map(String jsonStr) {

		// TreeMap keeps the keys sorted. Array elements that are JSON objects become maps; strings
		// and numbers stay as they are. Nested objects outside arrays stay as JSONObject.
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		// 最外层解析
		JSONObject json = JSON.parseObject(jsonStr);
		// Only top-level keys and the object elements of arrays are converted; each such element
		// is turned back into text and parsed again by a recursive call.
		for (Object k : json.keySet()) {
			Object v = json.get(k);
			// 如果内层还是数组的话，继续解析
			if (v instanceof JSONArray) {
				List<Object> list = new ArrayList<Object>();
				Iterator<Object> it = ((JSONArray) v).iterator();
				while (it.hasNext()) {
					Object json2 = it.next();
					list.add(json2 instanceof JSONObject ? parseJSON2Map(json2.toString()) : json2);
				}
				map.put(k.toString(), list);
			} else {
				map.put(k.toString(), v);
			}
		}

		return map;
	}

	/**
	 * 获取filter文件
	 */
	public static String getStaticFilter(){
		String s = "";
		try {
			// Reads the asset filter.txt with a single read into a buffer sized by available(),
			// decoding it with the platform default charset. Any exception gives "".
			InputStream in = MyApplication.getInstance().getAssets().open("filter.txt");
			int size = in.available();
			byte[] buffer = new byte[size];
			in.read(buffer);
			in.close();
			s = new String(buffer);
		}catch (Exception e){
		}
		return s;
	}
}

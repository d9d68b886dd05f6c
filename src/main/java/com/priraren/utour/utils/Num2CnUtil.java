/*
 * Converts small numbers to Chinese numerals: getCnString works digit by digit on a string, and
 * num2String maps month numbers 1 to 12.
 */
package com.priraren.utour.utils;

/**
 * 阿拉伯数字转中文
 */
public class Num2CnUtil {
	
	/**
	 * "1"->"一"
	 * @param convertString
	 */
	public static String getCnString(String convertString){
		StringBuffer sb = new StringBuffer();

		// Only index 1 adds 十, so this handles one- or two-digit strings: "23" gives 二十三, "12"
		// gives 十二 after the leading 一 is removed, and "05" gives 五.
		for(int i =0;i<convertString.length();i++){
			char c = convertString.charAt(i);
			if(i==1 && sb.length()>0){// 首位为0时不加"十"
				sb.append("十");
				if(String.valueOf(sb.charAt(0)).equals("一")){
					sb.deleteCharAt(0);
				}
			}

			// 0 and non-digit characters append nothing, so "10" yields just 十.
			if(String.valueOf(c).equals("1")){
				sb.append("一");
			}else if(String.valueOf(c).equals("2")){
				sb.append("二");
			}else if(String.valueOf(c).equals("3")){
				sb.append("三");
			}else if(String.valueOf(c).equals("4")){
				sb.append("四");
			}else if(String.valueOf(c).equals("5")){
				sb.append("五");
			}else if(String.valueOf(c).equals("6")){
				sb.append("六");
			}else if(String.valueOf(c).equals("7")){
				sb.append("七");
			}else if(String.valueOf(c).equals("8")){
				sb.append("八");
			}else if(String.valueOf(c).equals("9")){
				sb.append("九");
			}
		}

		return sb.toString();
	}
	
	public static String num2String(int monthAlter){
		// Any value outside 1 to 12 returns the empty string.
		String characterMonth = "";
		if(monthAlter == 1){
			characterMonth = "一";
		}else if(monthAlter == 2){
			characterMonth = "二";
		}else if(monthAlter == 3){
			characterMonth = "三";
		}else if(monthAlter == 4){
			characterMonth = "四";
		}else if(monthAlter == 5){
			characterMonth = "五";
		}else if(monthAlter == 6){
			characterMonth = "六";
		}else if(monthAlter == 7){
			characterMonth = "七";
		}else if(monthAlter == 8){
			characterMonth = "八";
		}else if(monthAlter == 9){
			characterMonth = "九";
		}else if(monthAlter == 10){
			characterMonth = "十";
		}else if(monthAlter == 11){
			characterMonth = "十一";
		}else if(monthAlter == 12){
			characterMonth = "十二";
		}
		return characterMonth;
	}

}

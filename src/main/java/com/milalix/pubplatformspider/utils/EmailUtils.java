package com.milalix.pubplatformspider.utils;

public class EmailUtils {

	public static String fetchEmail(String authorBio) {
		if(StringUtils.isEmpty(authorBio))
			return "";

		String email = "";
		authorBio = StringUtils.convertSingleByte(authorBio);
		String tempBio = authorBio.toLowerCase();// 将作者描述转为小写，便于判断是否有e-mail关键字
		if(tempBio.indexOf("email")!=-1 || tempBio.indexOf("e-mail")!=-1)
			email = authorBio.replaceAll(
					"[\\s\\S]*?([Ee][-]*[Mm][Aa][Ii][Ll][,: ]*)(["
							+ "a-z|" + "A-Z|" + "0-9|" + "_|" + "\\-|" + "\\."
							+ "]+@[a-zA-Z0-9_\\-]+(\\.[a-zA-Z0-9_\\-]+)+)[\\s\\S]*", "$2");
		else
			email = authorBio.replaceAll(
					"[\\s\\S]*?(["
							+ "a-z|" + "A-Z|" + "0-9|" + "_|" + "\\-|" + "\\."
							+ "]+@[a-zA-Z0-9_-]+(\\.["
							+ "a-z|" + "A-Z|" + "0-9|" + "_|" + "\\-|" + "\\."
							+ "]+)+)[\\s\\S]*", "$1");
		
		// When neither pattern matches, replaceAll returns the whole bio unchanged; this equality
		// catches that case and returns an empty string instead, unless the bio is just an address.
		if(tempBio.equals(email.toLowerCase()) && !email.trim().matches("[\\w\\-.]+@[\\w\\-]+(\\.[\\w\\-]+)+"))
			return "";
		
		if (StringUtils.isNotEmpty(email))
			email = email.trim();

		return email;
	}

}

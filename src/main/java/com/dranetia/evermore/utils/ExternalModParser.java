package com.dranetia.evermore.utils;

public class ExternalModParser {
	 private String extModString;
	 private MSFHashtable map = null;
	 
	 public ExternalModParser(String value) {
	 	 extModString = value;
	 }

	 /**
	  * Splits on commas and sizes the map to the entry count. An empty entry list returns an empty
	  * map. The indexOf test above 0 skips an entry that starts with '=', so a name always has at
	  * least one character.
	  */
	 private MSFHashtable lateParse() {
	 	 String[] list = StringStuff.split(extModString, ',');
	 	 map = new MSFHashtable(list.length);
	 	 
	 	 int lastIndex = list.length - 1;
	 	 if (lastIndex < 0)
	 	 	 return map;
	 	 
	 	 //each entry is parsed as a name=value pair
	 	 for (int i = 0; i <= lastIndex; i++) {
	 	 	 if (list[i].indexOf('=') > 0) {
	 	 	 	 String [] nvPairs = StringStuff.split(list[i], '=');
	 	 	 	 map.put(nvPairs[0], nvPairs[1]);
	 	 	 }
	 	 }

	 	 
	 	 return map;
	 }
	 
	 /**
	  * Parses on first use only. Later calls reuse the same map, so changes to extModString
	  * afterwards are not seen.
	  */
	 public Object getValue(String name) {
	 	 if (map == null) lateParse();
	 	 
	 	 return map.get(name);
	 }
	 
	 @Override
	 public String toString() {
	 	 if (map == null) lateParse();
	 	 return map.toString();
	 }
}

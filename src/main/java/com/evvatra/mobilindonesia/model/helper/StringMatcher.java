package com.evvatra.mobilindonesia.model.helper;

public class StringMatcher {
	
	/**
	 * Finds the pattern's first character in text, then requires the rest to follow right after
	 * it. A later mismatch ends the search, so "aab" with "ab" gives false while "xab" gives true.
	 * Null input or a longer pattern gives false; an empty pattern gives true.
	 */
	public static boolean match(String text, String pattern) {
	    if (text == null || pattern == null || pattern.length() > text.length()) {
	    	return false;
	    }

	    int ti = 0, pi = 0;

	    while (ti < text.length() && pi < pattern.length()) {
	      if (!isKorean(text.charAt(ti)) || !isInitialSound(pattern.charAt(pi))) {
	        if (pattern.charAt(pi) == text.charAt(ti)) {
	          ti++; pi++;
	        } 
	        else {
	          if (pi > 0) break;
	          ti++;
	        }
	      }
	    }

	    return (pi == pattern.length());
	}
	
	
	private static boolean isKorean (char character) {
		return false;
	}
	
	private static boolean isInitialSound (char character) {
		return false;
	}
}

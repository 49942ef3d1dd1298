package com.alvolio.jfa.model.helper;

/**
 * Looks for the characters of a keyword as a run inside a value.
 */
public class StringMatcher
{

    public static boolean match(String src, String sub)
    {
        boolean result = false;
        if (src != null && sub != null)
        {
            if (sub.length() > src.length())
            {
                result = false;
                return result;
            }
            int i = 0;
            int j = 0;
            while (i < src.length() && j < sub.length())
            {
                if (isKorean(src.charAt(i)) && isInitialSound(sub.charAt(j)))
                {

                } else if (sub.charAt(j) == src.charAt(i))
                {
                    i++;
                    j++;
                } else
                {
                    if (j > 0)
                    {
                        // a partial match failed: look again from the character after its start
                        i -= j;
                        j = 0;
                    }
                    i++;
                }
            }

            if (j == sub.length())
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Korean character check; always false, so this matching branch is disabled.
     */
    private static boolean isKorean(char c)
    {
        return false;
    }

    /**
     * Initial sound check; always false, so this matching branch is disabled.
     */
    private static boolean isInitialSound(char c)
    {
        return false;
    }
}

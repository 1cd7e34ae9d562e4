package se.obteza.humlan.database.ca.index;

/*
 * One index search result.
 * Only the hit string is used for comparison to others.
 */
public class CaIndexResCon {

    /**
     * Must be non-null before equals or hashCode is called, or they throw.
     */
    public String hitStringStr;

    public String searchString;

    public String searchCodeStr;

    public int noHitsint;


    @Override
    public boolean equals(Object object) {

        if (object == this) {
            return true;
        }

        if (!(object instanceof CaIndexResCon)) {
            return false;
        }

        CaIndexResCon con = (CaIndexResCon) object;

        // Two results with the same hit string are equal regardless of count, search word or code.
        if (this.hitStringStr.equals(con.hitStringStr)){
            return true;
        }

        return false;
    }


    @Override
    public int hashCode() {
    	int result = 17;

        /** The hash is only based on hitStringStr */
        int sum = 0;
        // The hash sums the characters, so anagrams collide; equal strings always give equal
        // hashes, which is what equals requires.
        char[] hitStrArr = this.hitStringStr.toCharArray();

        for(char tempCh : hitStrArr) {
        	sum += tempCh;
        }
        result = 37 * result + sum;

        return result;
    }
}

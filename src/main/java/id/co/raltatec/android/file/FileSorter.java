/*
 * Hands out File comparators that order files either by modification time or by a numeric rotation
 * index taken from the file name, each in ascending or descending order. The two public factories
 * pick one of four stateless private Comparator classes from a direction flag, and each call
 * returns a new instance.
 */
package id.co.raltatec.android.file;

import java.io.File;
import java.util.Comparator;

/**
 * Set of helpers to sort file objects
 */
public final class FileSorter {
    
    private FileSorter() {
    }
    
    public static final int KDirectionAsc = 1;
    public static final int KDirectionDesc = 2;
    
    /**
     * Returns null for any flag other than KDirectionAsc or KDirectionDesc, so callers must pass
     * one of those two or check the result.
     */
    public static Comparator<File> BasedOnLastModifiedTime(final int aDirection) {
        if (aDirection == KDirectionAsc) {
            return new BasedOnLastModifiedTimeAscending();
        } else if (aDirection == KDirectionDesc) {
            return new BasedOnLastModifiedTimeDescending();
        } else {
            return null;
        }
    }
    
    public static Comparator<File> BasedOnRotationIndex(final int aDirection) {
        if (aDirection == KDirectionAsc) {
            return new BasedOnRotationIndexAscending();
        } else if (aDirection == KDirectionDesc) {
            return new BasedOnRotationIndexDescending();
        } else {
            return null;
        }
    }
    
    private static class BasedOnRotationIndexAscending implements Comparator<File> {
        
        @Override
        public int compare(File o1, File o2) {
            int n1 = extractNumber(o1);
            int n2 = extractNumber(o2);
            // Negative when o1 has the lower index, so index 1 sorts before 2 and names read as 0
            // come first.
            return n1 - n2;
        }
        
        /**
         * Parses the text after the last dot: app.log.3 gives 3, and app.log gives 0 because log
         * is not a number. A name with no dot is parsed whole, so 7 gives 7.
         */
        private int extractNumber(File f) {
            int i = 0;
            try {
                String s = f.getName();
                int e = s.lastIndexOf('.');
                String number = s.substring(e + 1);
                i = Integer.parseInt(number);
            } catch (Exception e) {
                i = 0; // if filename does not match the format
                // then default to 0
            }
            return i;
        }
    }
    
    private static class BasedOnRotationIndexDescending implements Comparator<File> {
        
        @Override
        public int compare(File o1, File o2) {
            int n1 = extractNumber(o1);
            int n2 = extractNumber(o2);
            // The reversed subtraction puts the highest index first and names read as 0 last.
            return n2 - n1;
        }
        
        private int extractNumber(File f) {
            int i = 0;
            try {
                String s = f.getName();
                int e = s.lastIndexOf('.');
                String number = s.substring(e + 1);
                i = Integer.parseInt(number);
            } catch (Exception e) {
                i = 0; // if filename does not match the format
                // then default to 0
            }
            return i;
        }
    }
    
    private static class BasedOnLastModifiedTimeAscending implements Comparator<File> {
        
        @Override
        public int compare(File o1, File o2) {
            // File.lastModified returns 0 for a file that does not exist, so such a file sorts as
            // the oldest.
            long n1 = o1.lastModified();
            long n2 = o2.lastModified();
            // compare without narrowing the long difference to int
            return n1 < n2 ? -1 : (n1 == n2 ? 0 : 1);
        }
        
    }
    
    private static class BasedOnLastModifiedTimeDescending implements Comparator<File> {
        
        @Override
        public int compare(File o1, File o2) {
            // The result below is negative when o1 is newer, so the most recently modified file
            // comes first.
            long n1 = o1.lastModified();
            long n2 = o2.lastModified();
            // compare without narrowing the long difference to int
            return n2 < n1 ? -1 : (n1 == n2 ? 0 : 1);
        }
        
    }
    
}

/*
 * Two static guards that throw IllegalArgumentException: requireNonNull on a null object,
 * otherwise returning it, and checkArgument on a false expression, using String.valueOf of the
 * message, so a null message reads "null".
 */
package app.utils;

public class Preconditions {

    public static Object requireNonNull(Object item){

        if(item==null){

            throw new IllegalArgumentException();

        }
        return item;
    }

    public static void checkArgument(final boolean expression, final Object errorMessage){
        if(!expression){

            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }



}

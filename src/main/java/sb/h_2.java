/*
 * Static entry points that forward each call unchanged to i_2, k_2 or m_2 and return their result,
 * with no state or logic of their own.
 */
package sb;

import java.util.Iterator;
import java.util.List;

import functions.p_2;

public final class h_2 extends m_2
{
   public static e_2 b(p_2 block) {
      return i_2.b(block);
   }

   public static e_2 c(Iterator iterator) {
      return k_2.c(iterator);
   }

   public static e_2 e(mb.a_2 seedFunction, mb.l_2 nextFunction) {
      return k_2.e(seedFunction, nextFunction);
   }

   public static Iterable f(e_2 sequence) {
      return m_2.f(sequence);
   }

   /**
    * The count is passed on unchecked, so any range rule lives in m_2.g.
    */
   public static e_2 g(e_2 sequence, int count) {
      return m_2.g(sequence, count);
   }

   /**
    * The flags and extra arguments are passed through as given and are not read here.
    */
   public static String j(e_2 sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, mb.l_2 transform, int flags, Object extra) {
      return m_2.j(sequence, separator, prefix, postfix, limit, truncated, transform, flags, extra);
   }

   public static e_2 k(e_2 sequence, mb.l_2 predicate) {
      return m_2.k(sequence, predicate);
   }

   public static List m( e_2 sequence) {
      return m_2.m(sequence);
   }
}

/*
 * Deprecated BaseApiBuilder subclass that adds no members or behavior.
 */
package auth.legacy;

import apibuilder.BaseApiBuilder;

@Deprecated
public class LegacyApiBuilder extends BaseApiBuilder {

}

/*
 * Deprecated BaseApiClient subclass that adds no members or behavior.
 */
package auth.legacy;

import apiclient.BaseApiClient;

@Deprecated
public class LegacyApiClient extends BaseApiClient {

}

// Stand-in for the Facebook SDK's GraphResponse (no Graph API is reached; it carries nothing).
package com.facebook;

public class GraphResponse {
}

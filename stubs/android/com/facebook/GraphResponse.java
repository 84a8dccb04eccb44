// Stand-in for the Facebook Android SDK's com.facebook.GraphResponse: the answer of a request,
// handed to its callback beside the answered JSON.
package com.facebook;

public class GraphResponse {
}

/*
 * Stand-in for Facebook's SDK, the client of a sign-in service that can't be reached here. The answer to a graph request, beside its JSON.
 */
package com.facebook;

public class GraphResponse {
}

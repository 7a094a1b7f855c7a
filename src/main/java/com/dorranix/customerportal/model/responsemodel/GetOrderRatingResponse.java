/*
 * Declares a response type with no fields; Gson ignores every key of the answer when filling it.
 */
package com.dorranix.customerportal.model.responsemodel;

public class GetOrderRatingResponse {
}

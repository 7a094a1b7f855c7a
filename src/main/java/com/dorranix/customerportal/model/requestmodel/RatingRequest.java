/*
 * Declares a request type with no fields; Gson writes it as an empty object, {}.
 */
package com.dorranix.customerportal.model.requestmodel;

public class RatingRequest {
}

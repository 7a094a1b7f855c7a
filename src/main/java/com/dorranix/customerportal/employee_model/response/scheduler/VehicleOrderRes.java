package com.dorranix.customerportal.employee_model.response.scheduler;

import com.dorranix.customerportal.employee_model.response.GetOrdersByLocationRes;

/**
 * One of a truck's orders; the rows have the same shape as the location's orders.
 */
public class VehicleOrderRes extends GetOrdersByLocationRes {
}

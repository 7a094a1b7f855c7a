/*
 * Holds one followed job site as a DBFlow row: the @Table annotation places it in DatabaseModule's
 * database, and each @Column field, read and written through its getter and setter, is one column.
 * The inherited BaseModel methods save, update and delete the row, so an instance is both the
 * value object and its own persistence handle.
 */
package com.dorranix.customerportal.dbflow;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A job site the customer follows, stored locally; GetCustomerShipToDB_Table maps it to its table.
 * jobId is the primary key, so saving a job id again replaces its row.
 */
@Table(database = DatabaseModule.class)
public class GetCustomerShipToDB extends BaseModel {

    /**
     * The String columns accept null; the setters store whatever they are given without checks.
     */
    @Column
    private String address;
    @Column
    private String address2;
    @Column
    private String city;
    @Column
    private String customerCode;
    /**
     * This is an int column, so a customer id that was never set is stored as 0, not as null.
     */
    @Column
    private int customerId;
    @Column
    private String customerName;
    /**
     * Only jobId forms the key and customerId is not part of it, so entries from two customers
     * that share a job id end up in one row.
     */
    @PrimaryKey
    @Column
    private int jobId;
    @Column
    private String jobName;
    @Column
    private String jobNumber;
    @Column
    private String state;
    @Column
    private String zip;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}

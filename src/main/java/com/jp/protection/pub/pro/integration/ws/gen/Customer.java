/**
 * Customer.java
 *
 * Written by hand in the shape of the Apache Axis 1.4 WSDL2Java emitter.
 */

package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * Bean form of a customer as the LicensingFacade web service carries it.
 * LicensingFacadeSoapBindingStub registers it with the Axis bean serializer and deserializer
 * factories under {urn:LicensingFacade}Customer, so each getter and setter pair here is one
 * element of the encoded Customer.
 */
public class Customer  implements java.io.Serializable {
    /**
     * All eleven properties are strings and start as null. Renaming a getter or setter also
     * renames the property that is sent, so both ends of the service have to use the same names.
     */
    private java.lang.String firstName;

    private java.lang.String lastName;

    private java.lang.String title;

    private java.lang.String company;

    private java.lang.String phone;

    private java.lang.String email;

    private java.lang.String address;

    private java.lang.String city;

    private java.lang.String zip;

    /**
     * The state and country values are plain strings; nothing shown here checks or normalizes
     * them.
     */
    private java.lang.String state;

    private java.lang.String country;

    /**
     * The bean deserializer uses this public no-argument constructor to create an instance, and
     * then calls a setter for each element it reads.
     */
    public Customer() {
    }

    public java.lang.String getFirstName() {
        return firstName;
    }

    public void setFirstName(java.lang.String firstName) {
        this.firstName = firstName;
    }

    public java.lang.String getLastName() {
        return lastName;
    }

    public void setLastName(java.lang.String lastName) {
        this.lastName = lastName;
    }

    public java.lang.String getTitle() {
        return title;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
    }

    public java.lang.String getCompany() {
        return company;
    }

    public void setCompany(java.lang.String company) {
        this.company = company;
    }

    public java.lang.String getPhone() {
        return phone;
    }

    public void setPhone(java.lang.String phone) {
        this.phone = phone;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public void setEmail(java.lang.String email) {
        this.email = email;
    }

    public java.lang.String getAddress() {
        return address;
    }

    public void setAddress(java.lang.String address) {
        this.address = address;
    }

    public java.lang.String getCity() {
        return city;
    }

    public void setCity(java.lang.String city) {
        this.city = city;
    }

    public java.lang.String getZip() {
        return zip;
    }

    public void setZip(java.lang.String zip) {
        this.zip = zip;
    }

    public java.lang.String getState() {
        return state;
    }

    public void setState(java.lang.String state) {
        this.state = state;
    }

    public java.lang.String getCountry() {
        return country;
    }

    public void setCountry(java.lang.String country) {
        this.country = country;
    }

}

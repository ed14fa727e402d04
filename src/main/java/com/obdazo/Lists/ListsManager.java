/*
 * REST wrapper for lists, their fields and contacts, plus CSV bulk import and import-status
 * polling. Every method calls ensureLogin first, validates its inputs, and throws a
 * RuntimeException before any HTTP call when a required value is missing. It then builds a path
 * under baseURL + "/lists" and maps JSON replies with one shared ObjectMapper. Fields and contacts
 * are addressed through the listId carried on the passed object. operationStatus is the one method
 * that does not prefix baseURL; it gets whatever full URL it receives.
 */
package com.obdazo.Lists;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obdazo.Authentication.AuthenticationManager;
import com.obdazo.Base.BaseManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class ListsManager extends  BaseManager{

    /**
     * Shared by every static method in this class and never reconfigured here.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * Create new list.
     */
    public static PTListResponseId addList(PTList newList) throws IOException {

        AuthenticationManager.ensureLogin();
        // Only the name is checked; every other PTList property is sent exactly as Jackson
        // serializes it.
        if (isSet(newList.getName())) {

            String addListJSON = mapper.writeValueAsString(newList);
            return mapper.readValue(httpPost(baseURL + "/lists", addListJSON), PTListResponseId.class);

        } else {
            throw new RuntimeException("Error: Please define the List Name.");
        }
    }

    /**
     * Bulk import CSV contacts.
     */
    public static String bulkImport(String listId, String filePath) throws IOException {

        AuthenticationManager.ensureLogin();

        String response;
        if(isSet(listId) && isSet(filePath)){

            // The file is loaded into a string by the inherited readFile and posted as the body
            // through httpPostH, a different helper from the httpPost used elsewhere.
            String filePayload = readFile(filePath);
            // The returned text is baseURL with httpPostH's result appended: with baseURL "B" and
            // a result of "/ops/7", the method returns "B/ops/7".
            response = baseURL + httpPostH(baseURL + "/lists/" + listId + "/import", filePayload);

        } else {
            throw new RuntimeException("Error: Please define listId AND filePath.");
        }

        return response;
    }

    /**
     * GET import status.
     */
    public static String operationStatus(String opUrl) throws IOException {

        AuthenticationManager.ensureLogin();
        String operationStatus;

        if(isSet(opUrl)) {

            // opUrl is fetched as given, with no baseURL prefix, so it has to be a complete URL
            // rather than a bare operation id.
            operationStatus = httpGet(opUrl);

        } else {
            throw new RuntimeException("Error: Please define operationId to check.");
        }

        return operationStatus;
    }

    /**
     * GET lists.
     */
    public static List<PTLists> getLists() throws IOException {

        AuthenticationManager.ensureLogin();
        // The anonymous TypeReference keeps the element type, so each entry becomes a PTLists.
        return mapper.readValue(httpGet(baseURL + "/lists"), new TypeReference<List<PTLists>>() {
        });

    }

    /**
     * GET a list.
     */
    public static PTList getList(String listId) throws IOException {

        AuthenticationManager.ensureLogin();
        if(isSet(listId)) {

            // A single list is read by id into PTList.
            return mapper.readValue(httpGet(baseURL + "/lists/" + listId), PTList.class);
        } else {
            throw new RuntimeException("Error: Please define a ListId.");
        }
    }


    /**
     * Delete a list.
     */
    public static String delList(String listId) throws IOException {

        AuthenticationManager.ensureLogin();
        if (isSet(listId)) {

            // Returns the raw DELETE reply unparsed.
            return httpDelete(baseURL + "/lists/" + listId);
        } else {
            throw new RuntimeException("Error: Please define a ListId.");
        }
    }

    /**
     * Add a field in a list.
     */
    public static String addField(PTField newField) throws IOException {

        AuthenticationManager.ensureLogin();

        //Ensure Type is as expected.
        if (isSet(newField.getType())) {
            // Only the exact uppercase values STRING, DATE or NUMBER pass; "date" or "TEXT"
            // throws.
            if ("STRING".equals(newField.getType()) || "DATE".equals(newField.getType()) || "NUMBER".equals(newField.getType())) {
                // DATE also needs a format; STRING and NUMBER pass without one.
                if ("DATE".equals(newField.getType())) {
                    if (!isSet(newField.getFormat()))
                        throw new RuntimeException("Error: Please define the format of the DATE field: dd/MM/yyyy, dd/MM OR MM/yyyy");
                }
            } else throw new RuntimeException("Error: Please define the field type: STRING, DATE OR NUMBER");
        } else {
            throw new RuntimeException("Error: Please define the field type (STRING, DATE OR NUMBER)");
        }

        // Add field
        String addFieldJson = mapper.writeValueAsString(newField);
        // The path uses newField's listId, and the reply is read as a flat map of string values.
        Map<String, String> response = mapper.readValue(httpPost(baseURL + "/lists/" + newField.getListId() + "/fields", addFieldJson), new TypeReference<Map<String, String>>() {
        });

        // Only the "id" entry is returned; when the reply has no such key, Map.get yields null.
        return response.get("id");
    }

    /**
     * Delete a field in a list.
     */
    public static String delField(PTField field) throws IOException {

        AuthenticationManager.ensureLogin();
        if (isSet(field.getId())) {

            // The field id is nested under the list id in the path; the raw DELETE reply is
            // returned.
            return httpDelete(baseURL + "/lists/" + field.getListId() + "/fields/" + field.getId());
        } else {
            throw new RuntimeException("Error: Please define a FieldId.");
        }
    }

    /**
     * Get Fields descriptions.
     */
    public static List<PTField> getFields(PTField field) throws IOException {

        AuthenticationManager.ensureLogin();
        if (isSet(field.getListId())) {

            // Only the list id is taken from the passed field; its other properties are not used
            // for this lookup.
            return mapper.readValue(httpGet(baseURL + "/lists/" + field.getListId() + "/fields/"), new TypeReference<List<PTField>>() {
            });
        } else {
            throw new RuntimeException("Error: Please define a ListId.");
        }
    }

    /**
     * Add contact to list.
     */
    public static PTContactId addContact(PTContact newContact) throws IOException {

        AuthenticationManager.ensureLogin();
        // A listId is required because it forms the POST path.
        if (!isSet(newContact.getListId())) {
            throw new RuntimeException("Error: Please define a listId to POST the contact on.");
        }

        String addContactJSON = mapper.writeValueAsString(newContact);
        return mapper.readValue(httpPost(baseURL + "/lists/" + newContact.getListId() + "/contacts", addContactJSON), PTContactId.class);
    }

    /**
     * Delete contact from list.
     */
    public static String delContact(PTContact contact) throws IOException {

        AuthenticationManager.ensureLogin();
        if(!isSet(contact.getListId())) {
            throw new RuntimeException("Error: Please define a listId to DELETE the contact on.");
        }

        // Starts as null so that, when neither id nor identifier is set, the check below throws.
        String deleteContactRequest = null;
        // id takes precedence: with id "12", identifier "x@y" and listId "L", the path is
        // "/lists/L/contacts/12".
        if (isSet(contact.getId())) {

            deleteContactRequest = "/lists/" + contact.getListId() + "/contacts/" + contact.getId();

        } else if (isSet(contact.getIdentifier())) {

            // The identifier is UTF-8 URL-encoded into the query string, so characters such as "@"
            // or "+" survive.
            deleteContactRequest = "/lists/" + contact.getListId() + "/contacts?identifier=" + URLEncoder.encode(contact.getIdentifier(), "UTF-8");

        }

        // Still null here only when neither an id nor an identifier was given.
        if (isSet(deleteContactRequest)) {

            return httpDelete(baseURL + deleteContactRequest);
        } else {
            throw new RuntimeException("Error: Please choose between id OR identifier to delete contact.");
        }

    }

    /**
     * GET Contacts from one list.
     */
    public static List<PTContact> getContacts(String listId) throws IOException {

        AuthenticationManager.ensureLogin();
        if(isSet(listId)) {

            // Contacts of the list are parsed into PTContact objects via the TypeReference.
            return mapper.readValue(httpGet(baseURL + "/lists/" + listId + "/contacts"), new TypeReference<List<PTContact>>() {
            });

        } else {
            throw new RuntimeException("Error: Please define a listId to GET contacts on.");
        }

    }
}

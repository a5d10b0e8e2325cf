package com.zenridor.core.project.model;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

/**
 * Converts project.udw's XML to its model.
 */
public class ConverterUtil {

    /**
     * xml->javabean; null for null xml or on any failure, which is printed.
     */
    public static <T> T converyToJavaBean(String xml, Class<T> c) {
        if (null == xml) {
            return null;
        }
        T t = null;
        try {
            JAXBContext context = JAXBContext.newInstance(c);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            t = c.cast(unmarshaller.unmarshal(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}

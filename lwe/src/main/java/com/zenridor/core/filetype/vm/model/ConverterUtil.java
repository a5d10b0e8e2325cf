/*
 * Converts variable-table rows between a Vector-per-row form and TVariable beans, and marshals the
 * bean model to and from XML through JAXB. arrayToList and listToArray are near inverses: each row
 * holds id, row index, name, block type, block number, access mode and length in positions 0 to 6.
 * When rows become beans, the raw block type, block number and access mode strings are kept as
 * each TType's value and mapped through DataBindingUtils to its realvalue.
 */
package com.zenridor.core.filetype.vm.model;

import com.zenridor.libs.DataBindingUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class ConverterUtil {
    public static List<TVariable> arrayToList(Object[] arrs){
        
        List<TVariable> vmList = new ArrayList<TVariable>();
        if(null != arrs && arrs.length > 0){
            for(int i = 0; i<arrs.length;i++){
                // Each element must be a Vector, otherwise a ClassCastException ends the
                // conversion. Null or empty rows are skipped, and a non-empty row needs at least
                // seven entries. Position 1 is not read because listToArray regenerates it from
                // the list position.
                Vector vm=(Vector)arrs[i];
                if(null != vm && vm.size() > 0){
                                TVariable variable = new TVariable();
                                variable.setId((String)vm.get(0));
                                variable.setName((String)vm.get(2));

                                TType blockType = new TType();
                                String blockTypeValue = (String)vm.get(3);
                                blockType.setValue(blockTypeValue);
                                blockType.setRealvalue(DataBindingUtils.getRangeByBlockType(blockTypeValue));
                                variable.setBlockType(blockType);

                                TType blockNum = new TType();
                                String blockNumValue = (String)vm.get(4);
                                blockNum.setValue(blockNumValue);
                                blockNum.setRealvalue(DataBindingUtils.getAddressByBlockNumberOrVM(blockNumValue));
                                variable.setBlockNum(blockNum);

                                TType type = new TType();
                                String typeValue = (String)vm.get(5);
                                type.setValue(typeValue);
                                type.setRealvalue(DataBindingUtils.getTypeByAccessMode(typeValue));
                                variable.setType(type);

                                TType len = new TType();
                                String valueLen = (String)vm.get(6);
                                len.setValue(valueLen);
                                // Length has no lookup, so its realvalue is the same string as its
                                // value; dataType is never set here.
                                len.setRealvalue(valueLen);
                                variable.setLength(len);

                                vmList.add(variable);
                            }
                        }
                    }

        return vmList;
    }
    
        /**
         * Example: one variable with id v1, name speed, block type B, block number 3, mode R and
         * length 2 becomes the row {v1, 0, speed, B, 3, R, 2}. Every TType getter must return
         * non-null. Null or empty input gives a zero-row array rather than null.
         */
        public static String[][] listToArray(List<TVariable> vmList){
                if(null != vmList && vmList.size() > 0){
                    String[][] data = new String[vmList.size()][];
                    for(int i = 0; i<vmList.size();i++){
                    TVariable var = vmList.get(i);

                    data[i] = new String[]{var.getId(),String.valueOf(i),var.getName(),var.getBlockType().getValue(),var.getBlockNum().getValue(),var.getType().getValue(),var.getLength().getValue()};
                    }
                    
                        return data;
                    }
        
                    return new String[0][];
                }
            
                /**
                 * 转换 javabean->xml
                 */
                public static String convertToXml(Object obj)
                { 
                   String result = null;
                   try {
                        // The context path names this model package, so JAXB finds ObjectFactory
                        // here. obj must carry a root element declaration or be a JAXBElement,
                        // such as a table wrapped by ObjectFactory.createVariableTable.
                        JAXBContext context = JAXBContext.newInstance("com.zenridor.core.filetype.vm.model", obj.getClass().getClassLoader());
                        Marshaller marshaller = context.createMarshaller();
                        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

                        StringWriter writer = new StringWriter();                  
                        marshaller.marshal(obj, writer);
                        result = writer.toString();
                   } catch (Exception e) {
                      e.printStackTrace();
                   }
                   return result;
                }

                /**
                 * 转换xml->javabean
                 */
                public static  <T> T converyToJavaBean(String xml, Class<T> c)
                {if(null == xml)
                    return null;
                    T t = null;
                    try {
                        // Uses the same model-package context as convertToXml, with c serving only
                        // as the class-loader source. The result is cast to T without a check, so
                        // a mismatch surfaces at the caller. Any parse or binding failure prints
                        // its trace and returns null.
                        JAXBContext context = JAXBContext.newInstance("com.zenridor.core.filetype.vm.model", c.getClassLoader());
                        Unmarshaller unmarshaller = context.createUnmarshaller();
                        t = (T) unmarshaller.unmarshal(new StringReader(xml));
                    } catch (Exception e) {
                        
                            e.printStackTrace();
                         }
                    return t;
                }
        
    }

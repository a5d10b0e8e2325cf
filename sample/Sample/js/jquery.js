/* placeholder: jquery.js of the device's web runtime */

package com.ralvevex.app13401.fragment.account.editprofile
